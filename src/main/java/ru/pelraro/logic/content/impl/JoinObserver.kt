/*
 * Maps a join future to a Result: OK data is cast to RequestMemberResult, a NO_ACCESS_TO_ROOM
 * status passes its data on as the error, and anything else becomes EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseNoRoomAccessProcessor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class JoinObserver : ObservableFuture.Observer<Any> {

    lateinit var callback: (result: Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit

    override fun onCancelled() {
        callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
    }

    override fun onDone(result: Any?) {
        // The OK cast throws if the data is null or another type, while cancellation and onError
        // report EmptyError without looking at the cause.
        when (result) {
            is CommandStatus.OK<*> -> callback.invoke(Result.successWith(result.data as CallsRepository.RequestMemberResult))
            is CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM -> callback.invoke(Result.failureWith(result.data))
            else -> callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
    }
}
