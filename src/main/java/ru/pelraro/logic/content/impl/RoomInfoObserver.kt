/*
 * Maps a room-info future to a Result carrying CallsRepository.RoomInfoResult when onDone gets
 * CommandStatus.OK, and to a plain failure otherwise.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class RoomInfoObserver : ObservableFuture.Observer<Any> {

    lateinit var callback: (result: Result<CallsRepository.RoomInfoResult, Unit>) -> Unit

    override fun onCancelled() {
        callback.invoke(Result.failure())
    }

    override fun onDone(result: Any?) {
        if (result is CommandStatus.OK<*>) {
            // The cast throws if OK carries null or a different type, so the callback is then not
            // invoked.
            callback.invoke(Result.successWith(result.data as CallsRepository.RoomInfoResult))
        } else {
            callback.invoke(Result.failure())
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failure())
    }
}
