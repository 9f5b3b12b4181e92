/*
 * OkHttp interceptor that times each call through the rest of the chain and reports sizes, content
 * types, status code and elapsed milliseconds to the tracker under the app id it was built with.
 */
package ru.pelraro.util.analytics.logger.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

internal class NetworkInterceptor(
    private val appId: String,
    private val networkTracker: PortalNetworkTracker
) : Interceptor {

    private fun MediaType?.describe(): String {
        return if (this != null) "$type/$subtype" else "null"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val ts = System.nanoTime()
        // If proceed throws, nothing is reported and the exception propagates to the caller.
        val response = chain.proceed(request)
        // Dividing nanoseconds by 1,000 twice gives whole milliseconds, e.g. 2,500,000 ns becomes
        // 2 ms; an unknown body length comes from OkHttp as -1 and is passed on as is.
        val analyticInfo = RequestAnalyticInfo(
            host = request.url.host,
            path = request.url.pathSegments,
            requestContentType = request.body?.contentType().describe(),
            responseContentType = response.body?.contentType().describe(),
            evaluationTime = (System.nanoTime() - ts) / 1_000 / 1_000,
            requestBodySize = request.body?.contentLength() ?: 0,
            requestHeadersSize = request.headers.byteCount(),
            responseBodySize = response.body?.contentLength() ?: 0,
            responseHeadersSize = response.headers.byteCount(),
            httpStatusCode = response.code
        )
        networkTracker.onNetworkRequestExecuted(appId, analyticInfo)
        return response
    }
}
