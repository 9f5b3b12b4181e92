@file:JvmName("DataChannelKt")

package ru.pelraro.march.channel

/**
 * Lets a channel be called like a function to register an observer.
 */
operator fun <T> DataChannel<T>.invoke(observer: (T) -> Unit) {
    observe(observer)
}
