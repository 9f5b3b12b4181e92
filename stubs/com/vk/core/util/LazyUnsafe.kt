// Stand-in for the maker's core utils (package absent from the project): a lazy value without locking.
package com.vk.core.util

fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
