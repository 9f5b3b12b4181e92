package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Saves and checks PIN codes. Results arrive through the listener callbacks.
 */
interface PinResolver {

    fun savePin(pin: PinCode, callback: SavePinListener)

    /**
     * @param pin pin code to check
     * @param callback callback
     */
    fun checkPin(pin: PinCode, callback: CheckPinListener)

}
