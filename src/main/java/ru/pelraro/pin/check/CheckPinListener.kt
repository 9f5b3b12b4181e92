/*
 * Callback that receives the status of a PIN check.
 */
package ru.pelraro.pin.check

interface CheckPinListener {
    fun onCheckResult(pinStatus: CheckPinStatus)
}
