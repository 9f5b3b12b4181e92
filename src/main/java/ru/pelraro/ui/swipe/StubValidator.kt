/*
 * Validator that always reports valid, so guarded swipe callbacks always run.
 */
package ru.pelraro.ui.swipe

internal object StubValidator : Validator {
    override fun isValid(): Boolean = true
}
