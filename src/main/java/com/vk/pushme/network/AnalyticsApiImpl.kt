/*
 * Sends a GET to a callback URL through OkHttp and wraps the outcome in Result instead of
 * throwing.
 */
package com.vk.pushme.network

import com.vk.pushme.network.util.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal class AnalyticsApiImpl(
    private val okHttpClient: OkHttpClient
) : AnalyticsApi {

    override suspend fun sendRequest(callbackUrl: String): Result<Unit> {
        // A blank URL throws IllegalArgumentException here, outside the try, rather than becoming
        // a failure result.
        require(callbackUrl.isNotBlank())

        val request = Request.Builder()
            .url(callbackUrl)
            .get()
            .build()

        val call = okHttpClient.newCall(request)
        return try {
            val response = call.await()
            // A non-success status, for example 404, closes the response and returns a
            // PushMeRequestException with its message and code.
            if (!response.isSuccessful) {
                response.close()
                return Result.failure(
                    PushMeRequestException(response.message, response.code)
                )
            }

            @Suppress("UNUSED_VARIABLE")
            val responseData = withContext(Dispatchers.IO) { response.body?.string().orEmpty() }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
