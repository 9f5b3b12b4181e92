/*
 * Bridges an OkHttp asynchronous call into a coroutine. The same object is registered as the
 * call's callback and as the continuation's cancellation handler.
 */
package com.vk.pushme.network.util

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Resumes the continuation with the call's response or failure; cancelling the continuation
 * cancels the call.
 */
internal class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call, e: IOException) {
        // The failure of a cancelled call is not passed on. invoke cancels the call only once the
        // continuation itself has been cancelled.
        if (!call.isCanceled()) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }
}
