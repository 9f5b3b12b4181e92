package ru.pelraro.appmetricstracker.internal

/**
 * Wall-clock time, replaceable in the traffic interceptor.
 */
open class Clock {

    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
