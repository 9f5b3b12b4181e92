/*
 * Bridges OkHttp calls into coroutines: await enqueues through the Firebase performance wrapper
 * and suspends, and handleCall wraps the outcome as a Result.
 */
package com.vk.pushme.network.util

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.vk.pushme.network.PushMeRequestException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response

// Enqueues the call and suspends until the response arrives; cancelling the coroutine cancels the call.
internal suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        FirebasePerfOkHttpClient.enqueue(this, callback)
        continuation.invokeOnCancellation(callback)
    }
}

internal suspend inline fun <T> Call.handleCall(
    crossinline parseSuccess: (String) -> T
): Result<T> {
    return try {
        val response = await()
        if (!response.isSuccessful) {
            // Closes the unread body so the connection is released before reporting the failure.
            response.body?.close()
            Result.failure(PushMeRequestException(response.message, response.code))
        } else {
            val responseData = withContext(Dispatchers.IO) {
                // A missing body becomes an empty string, so parseSuccess always receives text.
                response.body?.string() ?: ""
            }
            Result.success(parseSuccess(responseData))
        }
    } catch (e: Exception) {
        // Exceptions from await or parseSuccess are returned as Result.failure instead of
        // propagating.
        Result.failure(e)
    }
}
