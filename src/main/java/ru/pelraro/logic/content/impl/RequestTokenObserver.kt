/*
 * Turns the outcome of an observed token request into a Result for callback, with success only for
 * an OK status.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class RequestTokenObserver(): ObservableFuture.Observer<Any?> {

    /**
     * Must be assigned before the future completes, since reading an unset lateinit throws.
     */
    lateinit var callback: (Result<CallsRepository.RequestTokenResult, Unit>) -> Unit

    override fun onDone(result: Any?) {
        // The OK status's data is cast to RequestTokenResult.
        if (result is CommandStatus.OK<*>) {
            callback.invoke(
                Result.successWith(
                    (result.data as CallsRepository.RequestTokenResult)
                )
            )
        } else {
            callback.invoke(Result.failure())
        }
    }

    /**
     * Errors and cancellation both give a failure with no details.
     */
    override fun onError(e: Exception?) {
        callback.invoke(Result.failure())
    }

    override fun onCancelled() {
        callback.invoke(Result.failure())
    }
}
