/*
 * Fetches the weather and currency informers with a blocking OkHttp call, one JSONObject per call.
 * Both getters go through get, which reads the scheme and host from UrlProvider on every call, so
 * a changed setting takes effect on the next request.
 */
package ru.pelraro.search.portalwidget.data

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The portal informers server: current weather and currency rates, as JSON.
 */
internal class WidgetApi(
    private val client: OkHttpClient,
    private val urlProvider: UrlProvider
) {

    interface UrlProvider {
        fun getHost(): String
        fun getScheme(): String
    }

    fun getWeather(): JSONObject = get(WEATHER_PATH)

    fun getCurrencyRates(): JSONObject = get(CURRENCY_PATH)

    private fun get(path: String): JSONObject {
        // The host setting may carry a port (HOST:PORT).
        val url = "${urlProvider.getScheme()}://${urlProvider.getHost()}/".toHttpUrl().newBuilder()
            .addPathSegments(path)
            .build()
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            val body = response.body?.string() ?: throw IOException("Empty body for $path")
            return JSONObject(body)
        }
    }

    private companion object {
        const val WEATHER_PATH = "api/v1/informers/weather"
        const val CURRENCY_PATH = "api/v1/informers/currency"
    }
}
