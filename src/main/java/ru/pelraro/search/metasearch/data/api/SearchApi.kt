/*
 * Runs blocking OkHttp calls for the search module and reports each one to the analytics handler.
 * A Sent event goes out before the call, then Success once the body has been read, or Error when
 * an IOException escapes. request issues a GET, and requestToken posts a form body with no event
 * name. Both go through execute, which returns the body text or throws.
 */
package ru.pelraro.search.metasearch.data.api

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEvent
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.exception.InvalidTokenException

/**
 * Blocking HTTP calls to the metasearch server; each returns the response body.
 */
class SearchApi(
    private val client: OkHttpClient,
    private val analyticsHandler: SearchAnalyticsHandler
) {

    fun request(url: String, eventName: AnalyticsNetworkEventName?): String =
        execute(Request.Builder().url(url).get().build(), eventName)

    /**
     * The body must already be form-encoded, for example the string built by buildAccessTokenBody;
     * the event name is null, so the analytics handler gets null for all three events.
     */
    fun requestToken(url: String, body: String): String =
        execute(
            Request.Builder().url(url)
                .post(body.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
                .build(),
            null
        )

    private fun execute(request: Request, eventName: AnalyticsNetworkEventName?): String {
        analyticsHandler.sendNetworkEvent(eventName, AnalyticsNetworkEvent.Sent)
        try {
            // use closes the response on every path out of the block, including the throws inside
            // it.
            client.newCall(request).execute().use { response ->
                if (response.code == 401 || response.code == 403) {
                    // This is checked before isSuccessful, so a 401 or 403 raises
                    // InvalidTokenException instead of the plain IOException below.
                    throw InvalidTokenException("HTTP ${response.code}")
                }
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
                val body = response.body?.string() ?: throw IOException("Empty body")
                // Success is sent only after the body string has been read, so a failure while
                // reading it is reported as an Error instead.
                analyticsHandler.sendNetworkEvent(eventName, AnalyticsNetworkEvent.Success)
                return body
            }
        } catch (e: IOException) {
            // When the exception has no message its class name is sent, for example
            // "SocketTimeoutException"; the exception is then rethrown unchanged.
            analyticsHandler.sendNetworkEvent(eventName, AnalyticsNetworkEvent.Error(e.message ?: e.javaClass.simpleName))
            throw e
        }
    }
}
