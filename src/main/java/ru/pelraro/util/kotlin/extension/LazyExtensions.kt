package ru.pelraro.util.kotlin.extension

/** Lazy value computed once, thread-safe. */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/** The same as createUnsynchronizedLazy, under the name some callers use. */
fun <T> lazyUnsynchronized(initializer: () -> T): Lazy<T> = createUnsynchronizedLazy(initializer)
