/*
 * Sends a request through the OkHttp chain again until the server gives a usable answer: an HTTP
 * success whose body is a JSON object with a "status" below 500. intercept makes a first attempt
 * and up to retryCount more, waiting retryWaitMs between them. attemptRequest sorts each outcome
 * into a RetryResponse variant, and that variant drives the loop.
 */
package ru.pelraro.qr_auth.data.network

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

internal class RetryInterceptor(
    private val retryCount: Int,
    private val retryWaitMs: Long
) : Interceptor {
    companion object {
        /**
         * Every attempt carries this header: "0" on the first, then 1 up to retryCount on the
         * retries.
         */
        private const val RETRY_COUNT_HEADER = "Retry-Count"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: RetryResponse = attemptRequest(
            chain,
            request = request.newBuilder()
                .header(RETRY_COUNT_HEADER, "0")
                .build()
        )

        // With retryCount = 2 there are three attempts, numbered 0, 1 and 2. Each pass checks the
        // previous attempt, so the last attempt is judged after the loop.
        repeat(retryCount) { requestNumber ->
            if (response is RetryResponse.Success) {
                return response.response
            }

            if (response is RetryResponse.RetryableErrorResponse) {
                response.response.close() // Close response to prevent resource leaks
            }

            if (retryWaitMs > 0) {
                Thread.sleep(retryWaitMs)
            }

            response = attemptRequest(
                chain = chain,
                request = request.newBuilder()
                    .header(RETRY_COUNT_HEADER, (requestNumber + 1).toString())
                    .build()
            )
        }

        // Once the retries run out, a stored exception is rethrown, and a failed response is
        // returned unclosed for the caller to read.
        return when (response) {
            is RetryResponse.Success -> response.response
            is RetryResponse.RetryableErrorException -> throw response.e
            is RetryResponse.RetryableErrorResponse -> response.response
        }
    }

    private fun attemptRequest(chain: Interceptor.Chain, request: Request): RetryResponse {
        val response = try {
            chain.proceed(request)
        } catch (exception: Exception) {
            // Any exception from the chain counts as retryable, not just IOException.
            return RetryResponse.RetryableErrorException(exception)
        }
        return if (response.isSuccessful) {
            val body = response.body
            if (body == null) {
                RetryResponse.RetryableErrorResponse(response)
            } else {
                val source = body.source()
                val contentType = body.contentType()
                val charset = contentType?.charset(StandardCharsets.UTF_8)
                    ?: StandardCharsets.UTF_8
                // Loads the whole body into the source's buffer. Reading from a clone leaves that
                // buffer whole, so the caller still gets the full body.
                source.request(Long.MAX_VALUE)
                val responseString = source.buffer.clone().readString(charset)

                try {
                    JSONObject(responseString)
                } catch (e: Exception) {
                    return RetryResponse.RetryableErrorResponse(response)
                }

                // optInt gives 0 when "status" is absent or cannot be read as a number, so such
                // bodies count as success.
                val status = JSONObject(responseString).optInt("status")
                if (status >= 500) {
                    RetryResponse.RetryableErrorResponse(response)
                } else {
                    RetryResponse.Success(response)
                }
            }
        } else {
            RetryResponse.RetryableErrorResponse(response)
        }
    }

    private sealed class RetryResponse {
        data class Success(val response: Response) : RetryResponse()
        data class RetryableErrorResponse(val response: Response) : RetryResponse()
        data class RetryableErrorException(val e: Exception) : RetryResponse()
    }
}
