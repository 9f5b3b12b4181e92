/*
 * Receives one event per intercepted request. HttpHit carries the timing and both the header and
 * body statuses. Timeout is sent on any exception. Both carry the host, path and retry count.
 */
package ru.pelraro.qr_auth.data.network

interface NetworkListener {
    fun onHttpRequestHit(hit: HttpRequestHit)

    sealed class HttpRequestHit(
        val host: String,
        val path: String,
        val retryCount: Int
    ) {

        class HttpHit(
            host: String,
            path: String,
            val timeMs: Int,
            val headerHttpStatus: Int,
            val bodyHttpStatus: Int,
            retryCount: Int
        ) : HttpRequestHit(host, path, retryCount)

        class Timeout(
            host: String,
            path: String,
            retryCount: Int,
            val isVPN: Boolean
        ) : HttpRequestHit(host, path, retryCount)
    }
}
