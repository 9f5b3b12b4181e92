/*
 * Declares callbacks a PIN host offers for loading and forgot-PIN.
 */
package ru.pelraro.pin

interface PinActivityInterface {
    fun setLoadingState(enable: Boolean)
    fun showForgotPinDialog()
}
