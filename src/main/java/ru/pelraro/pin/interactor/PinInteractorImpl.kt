/*
 * Implements the interactor by handing each request to the PinResolver with a callback that posts
 * the outcome to a channel from createEventChannel.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

class PinInteractorImpl constructor(
    private val pinResolver: PinResolver,
) : Interactor(), PinInteractor{
    private val checkResultChannel: DataChannel<CheckPinStatus> = createEventChannel()

    override val saveResultChannel: DataChannel<PinInteractor.State> = createEventChannel()

    /**
     * Exposes the private checkResultChannel under the interface's name, so posting to either one
     * reaches the same observers.
     */
    override val pinCheckChannel: DataChannel<CheckPinStatus>
        get() = checkResultChannel

    override fun savePin(pin: PinCode) {
        pinResolver.savePin(pin, object : SavePinListener {
            override fun onCompleted() {
                // Only Success is posted by this class; nothing here posts State.Error.
                saveResultChannel.postValue(PinInteractor.State.Success)
            }
        })
    }

    override fun checkPin(pin: PinCode) {
        pinResolver.checkPin(pin, object : CheckPinListener {
            override fun onCheckResult(pinStatus: CheckPinStatus) {
                pinCheckChannel.postValue(pinStatus)
            }
        })
    }
}
