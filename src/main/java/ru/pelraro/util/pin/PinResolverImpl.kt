/*
 * Stateless bridge that lets the pin module save and verify pins through the app's DataManager;
 * storage and comparison happen there, and this class adds no checks, threading or error handling
 * of its own.
 */
package ru.pelraro.util.pin

import ru.pelraro.logic.content.DataManager
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.SavePinListener

/**
 * Passes pins to DataManager unchanged; results arrive through the callbacks.
 */
class PinResolverImpl(private val dataManager: DataManager) : PinResolver {
    override fun savePin(pin: PinCode, callback: SavePinListener) {
        dataManager.savePinCode(pin, callback)
    }

    override fun checkPin(pin: PinCode, callback: CheckPinListener) {
        dataManager.checkPinCode(pin, callback)
    }
}
