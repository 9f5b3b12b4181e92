package ru.pelraro.googlepay

/**
 * Handle of a running Google Pay backend request; cancel stops it.
 */
interface Cancelable {
    fun cancel()
}
