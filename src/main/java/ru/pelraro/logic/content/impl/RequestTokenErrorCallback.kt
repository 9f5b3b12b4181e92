package ru.pelraro.logic.content.impl

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

/**
 * Wraps a ResultCallback as a plain (Throwable) -> Unit function.
 */
class RequestTokenErrorCallback(private val callback: CallerIdentificationTokenRequester.ResultCallback) : (Throwable) -> Unit {
    /**
     * The throwable reaches onError unchanged.
     */
    override fun invoke(e: Throwable) {
        callback.onError(e)
    }
}
