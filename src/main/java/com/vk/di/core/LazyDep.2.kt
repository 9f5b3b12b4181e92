package com.vk.di.core

/**
 * Each access reuses the same instance.
 */
fun <Dep : Any> lazyDep(initializer: () -> Dep): LazyDep<Dep, *> = LazySingleInstanceDep<Dep>(initializer)

fun <Dep : Any> newInstanceDep(initializer: () -> Dep): LazyDep<Dep, *> = LazyNewInstanceDep<Dep>(initializer)

/**
 * Holds only a weak reference, so the instance may be garbage-collected.
 */
@Deprecated("")
fun <Dep : Any> refCountDep(initializer: () -> Dep): LazyDep<Dep, *> = LazyReferenceCountDep<Dep>(initializer)
