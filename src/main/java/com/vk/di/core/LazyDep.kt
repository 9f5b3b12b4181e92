/*
 * Builds a dependency lazily with double-checked locking. getValue returns getDependency when it
 * is non-null; otherwise it locks on this, checks again, runs initializer and stores createMemory
 * of the result in the volatile memory field. Subclasses decide how memory holds the value and how
 * it is read back.
 */
package com.vk.di.core

import com.vk.di.dependency.DiDependency

abstract class LazyDep<Dep, Holder> (
    protected val initializer: () -> Dep,
) : DiDependency<Dep> {

    @Volatile
    protected var memory: Holder? = null

    protected abstract fun getDependency(): Dep?
    protected abstract fun createMemory(dep: Dep): Holder

    override fun getValue(): Dep {
        getDependency()?.let { return it }
        return synchronized(this) {
            getDependency() ?: initializer().also {
                memory = createMemory(it)
            }
        }
    }
}

fun <Dep : Any> lazyDep(initializer: () -> Dep): LazyDep<Dep, *> = LazySingleInstanceDep<Dep>(initializer)

fun <Dep : Any> newInstanceDep(initializer: () -> Dep): LazyDep<Dep, *> = LazyNewInstanceDep<Dep>(initializer)

@Deprecated("")
fun <Dep : Any> refCountDep(initializer: () -> Dep): LazyDep<Dep, *> = LazyReferenceCountDep<Dep>(initializer)
