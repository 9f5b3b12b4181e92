/*
 * Declares the PIN operations a screen can start, savePin and checkPin, and the channels on which
 * their outcomes arrive.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus

interface PinInteractor {
    sealed class State {
        object Success : State()
        object Error : State()
    }

    val saveResultChannel: DataChannel<State>
    val pinCheckChannel: DataChannel<CheckPinStatus>
    fun savePin(pin: PinCode)
    fun checkPin(pin: PinCode)
}
