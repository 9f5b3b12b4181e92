/*
 * Turns the outcome of a notify-invite-received future into a Result with no payload, succeeding
 * only when onDone gets a CommandStatus.OK.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class NotifyInviteReceivedObserver : ObservableFuture.Observer<Any> {

    /**
     * Cancellation, errors and non-OK results all call this with failure, and it must be set
     * first.
     */
    lateinit var callback: (result: Result<Unit, Unit>) -> Unit

    override fun onCancelled() {
        callback.invoke(Result.failure())
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            callback.invoke(Result.success())
        } else {
            callback.invoke(Result.failure())
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure())
    }
}
