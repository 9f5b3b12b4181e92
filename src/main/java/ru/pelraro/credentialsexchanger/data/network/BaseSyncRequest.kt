package ru.pelraro.credentialsexchanger.data.network

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.NetworkHolder
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import java.io.IOException

/**
 * A request of the credentials exchange API: its params are posted as a form to
 * scheme://host/path and the JSON answer is turned into a Response by the subclass. execute runs
 * it on the calling thread.
 */
abstract class BaseSyncRequest(protected val client: OkHttpClient) {

    protected val urlProvider: UrlProvider
        get() = NetworkHolder.urlProvider

    abstract val params: Map<String, Any>

    abstract fun getScheme(): String

    abstract fun getHost(): String

    abstract fun getPath(): String

    abstract fun parseResponseBody(responseBody: JSONObject): Response

    protected fun buildRequest(): Request {
        val url = HttpUrl.Builder()
            .scheme(getScheme())
            .host(getHost())
            .addPathSegments(getPath())
            .build()
        val body = FormBody.Builder().apply {
            params.forEach { (name, value) -> add(name, value.toString()) }
        }.build()
        return Request.Builder().url(url).post(body).build()
    }

    /**
     * HTTP errors give a Fail with the HTTP code; an unreadable body or a failed call gives a Fail
     * with code -1.
     */
    protected fun toResponse(code: Int, isSuccessful: Boolean, body: String?): Response {
        if (!isSuccessful) {
            return Response.Fail(code, "HTTP $code")
        }
        return try {
            parseResponseBody(JSONObject(body ?: ""))
        } catch (e: JSONException) {
            Response.Fail(-1, e.message ?: "Malformed response")
        }
    }

    open fun execute(): Response {
        return try {
            client.newCall(buildRequest()).execute().use { response ->
                toResponse(response.code, response.isSuccessful, response.body?.string())
            }
        } catch (e: IOException) {
            Response.Fail(-1, e.message ?: "Network error")
        }
    }
}
