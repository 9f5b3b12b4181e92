/*
 * Wraps each OkHttp call to log the request and response, time it and report the outcome to a
 * NetworkListener. intercept takes the retry counter out of a Retry-Count header, logs the request
 * and passes it down the chain. On success it logs a buffered copy of the body, reads the JSON
 * "status" field and emits an HttpHit. On any exception it closes a response it may already hold,
 * reports the error with the path and VPN state to the Asserter, emits a Timeout event and
 * rethrows.
 */
package ru.pelraro.qr_auth.data.network

import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.util.log.Log
import ru.pelraro.utils.network.VpnConnectivityChecker

internal class LogNetworkInterceptor(
    private val networkListener: NetworkListener,
    private val asserter: Asserter,
    private val vpnConnectivityChecker: VpnConnectivityChecker
) : Interceptor {

    /**
     * Logs the error locally, then sends it to the asserter with two string properties: the
     * request path and the current VPN flag, for example "true".
     */
    private fun reportException(exception: Exception, path: String) {
        log.e("Exception occurred while requesting", exception)
        asserter.report(
            "Exception has occurred",
            exception,
            Descriptions.property(
                mapOf(
                    "path" to path,
                    "is_vpn" to vpnConnectivityChecker.isVpn().toString()
                )
            )
        )
    }

    private fun logRequest(request: Request) {
        log.i(
            buildString {
                appendLine("Requesting url: ${request.url}")
                appendLine("--Request body--")
                appendLine(request.body)
                append("--END Request body")
            }
        )
    }

    /**
     * Logs the headers and at most 524288 characters of the body. Returns the int "status" field
     * of the full body, or -1 when the body is null, is not a JSON object or lacks the field.
     */
    private fun logResponse(response: Response): Int {
        val responseBody = response.body
        if (responseBody == null) {
            log.i("Response body is null")
            return -1
        }

        val mediaType = responseBody.contentType()
        // Uses the charset from Content-Type when one is present, and UTF-8 otherwise.
        val charset = mediaType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

        // OkHttp reports -1 here when the length is unknown, and that value is logged as it is.
        val contentLength = responseBody.contentLength()

        // Read the whole body into the buffer and log a copy so the caller can still consume it
        val source = responseBody.source()
        source.request(Long.MAX_VALUE)
        val body = source.buffer.clone().readString(charset)

        val sb = StringBuilder()
        sb.appendLine("Processing text response of $contentLength bytes")
        // toMultimap gives lower-case names, so this prefix check drops headers such as
        // Content-Security-Policy however the server cased them.
        response.headers.toMultimap().forEach { (key, value) ->
            if (!key.startsWith("content-security")) {
                sb.appendLine("$key: ${value.joinToString(separator = ", ")}")
            }
        }
        sb.appendLine()

        // A 600000-character body logs its first 524288 characters plus the cut marker, while
        // shorter bodies log whole. The status below is still parsed from the full body.
        val textBody = body.substring(0, minOf(body.length, 524288))

        if (textBody.length < body.length) {
            sb.appendLine("[Response was cut]")
        }

        sb.appendLine(textBody)

        log.i(sb.toString())

        return try {
            // {"status":200} gives 200, while an HTML page or a JSON array throws and gives -1.
            JSONObject(body).optInt("status", -1)
        } catch (e: Exception) {
            -1
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        var retryCount = 0
        // Removes the header so it is not sent on the wire. A non-numeric value counts as 0.
        request.header("Retry-Count")?.let {
            retryCount = it.toIntOrNull() ?: 0
            request = request.newBuilder().removeHeader("Retry-Count").build()
        }

        logRequest(request)

        // Joins segments without a leading slash, so /api/v1/init becomes "api/v1/init".
        val path = request.url.pathSegments.joinToString(separator = "/")

        var response: Response? = null
        try {
            val startTimestamp = System.nanoTime()
            response = chain.proceed(request)
            val endTimestamp = System.nanoTime()
            // Measures only chain.proceed, not the logging. For example, 250_000_000 ns becomes
            // 250 ms.
            val time = (endTimestamp - startTimestamp) / 1_000_000L
            var httpStatus = logResponse(response)

            networkListener.onHttpRequestHit(
                NetworkListener.HttpRequestHit.HttpHit(
                    host = request.url.host,
                    path = path,
                    retryCount = retryCount,
                    timeMs = time.toInt(),
                    headerHttpStatus = response.code,
                    bodyHttpStatus = httpStatus
                )
            )

            return response
        } catch (e: Exception) {
            // response is non-null only if proceed returned and a later step, logging or the
            // listener, threw. Closing it releases the connection before the exception propagates.
            response?.close()
            reportException(e, path)

            // Every exception, not only timeouts, is reported as a Timeout event, with the VPN
            // state read again at this point.
            networkListener.onHttpRequestHit(
                NetworkListener.HttpRequestHit.Timeout(
                    host = request.url.host,
                    path = path,
                    retryCount = retryCount,
                    isVPN = vpnConnectivityChecker.isVpn()
                )
            )

            throw e
        }
    }

    companion object {
        /**
         * A single logger shared by all instances.
         */
        private val log = Log.getLog("LogNetworkInterceptor")
    }
}
