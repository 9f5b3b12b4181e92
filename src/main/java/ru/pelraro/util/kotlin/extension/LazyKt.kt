/*
 * Builds a lazy without synchronization, meant for single-thread access.
 */
package ru.pelraro.util.kotlin.extension

inline fun <T> createUnsynchronizedLazy(noinline initializer: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE, initializer)
