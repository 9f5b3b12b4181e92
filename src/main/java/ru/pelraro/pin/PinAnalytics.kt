package ru.pelraro.pin

/**
 * Events of the PIN screens.
 */
interface PinAnalytics {
    fun pinEnterActionFailed()
    fun pinEnterResultFailed()
    fun pinEnterResultSuccess()
    fun pinFinishedSinceAlreadyEntered()
}
