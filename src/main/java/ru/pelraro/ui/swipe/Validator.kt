package ru.pelraro.ui.swipe

/**
 * Decides whether a swipe on the bottom bar is handled now.
 */
interface Validator {
    fun isValid(): Boolean
}
