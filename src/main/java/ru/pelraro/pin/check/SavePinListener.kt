package ru.pelraro.pin.check

/**
 * Told once saving a PIN has finished, whatever its result.
 */
interface SavePinListener {
    fun onCompleted()
}
