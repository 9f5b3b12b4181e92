/*
 * Adds call syntax and a top-level function, both passing a lambda observer on to the channel's
 * own observe.
 */
@file:JvmName("DataChannelKt")

package ru.pelraro.march.channel

operator fun <T> DataChannel<T>.invoke(observer: (T) -> Unit) {
    observe(observer)
}

/**
 * Registers [observer] on [channel].
 */
fun <T> observe(channel: DataChannel<T>, observer: (T) -> Unit) {
    channel.observe(observer)
}
