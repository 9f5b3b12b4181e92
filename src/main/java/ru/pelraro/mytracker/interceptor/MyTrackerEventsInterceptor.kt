/*
 * OkHttp interceptor that inspects outgoing tracker requests. It unzips gzip bodies to text,
 * parses them into an EventBucket for the onSend callback, and then sends the request unchanged.
 */
package ru.pelraro.mytracker.interceptor

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 * Decompresses gzipped request bodies and passes the parsed events to [onSend].
 */
class MyTrackerEventsInterceptor(
    private val onSend: (EventBucket) -> Unit
) : Interceptor {

    private fun RequestBody.decompressAndSend() {
        val sink = Buffer()
        // Copies the body bytes into a buffer so they can be gunzipped without touching the
        // request.
        writeTo(sink)
        val decoded = Buffer()
        GzipSource(sink).use { gzipSource ->
            decoded.writeAll(gzipSource)
        }
        val originalString = decoded.readByteArray().toString(Charsets.UTF_8)
        // Any exception from decoding, parsing or onSend is thrown out of intercept before the
        // request is sent.
        onSend(RequestBodyParser.parse(originalString))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        // Bodies that are missing or not gzip pass through without parsing.
        if (body != null && request.header("Content-Encoding") == "gzip") {
            body.decompressAndSend()
        }
        return chain.proceed(request)
    }
}
