package ru.pelraro.serverapi.retrofit

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Logger

/**
 * Unwraps the Tornado envelope {"status": code, "body": ...}: the response gets the envelope's
 * status as its HTTP code and the envelope's body as its body (a string body as plain text), so
 * Retrofit parses the body and reports the real status. An answer without an envelope, and an
 * HTTP 500, stay as they are.
 */
class TornadoStatusInterceptor(private val logger: Logger) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 500) return response
        val responseBody = response.body ?: return response
        val contentType = responseBody.contentType()
        val text = responseBody.string()

        val envelope = try {
            JSONObject(text)
        } catch (e: JSONException) {
            null
        }
        if (envelope == null || !envelope.has(KEY_STATUS)) {
            return response.newBuilder().body(text.toResponseBody(contentType)).build()
        }
        val status = envelope.optString(KEY_STATUS).toIntOrNull()
        if (status == null) {
            logger.warn("Unexpected Tornado status: ${envelope.opt(KEY_STATUS)}")
            return response.newBuilder().body(text.toResponseBody(contentType)).build()
        }
        val body = envelope.opt(KEY_BODY)
        val bodyText = when (body) {
            null, JSONObject.NULL -> ""
            is String -> body
            else -> body.toString()
        }
        return response.newBuilder()
            .code(status)
            .body(bodyText.toResponseBody(contentType))
            .build()
    }

    private companion object {
        const val KEY_STATUS = "status"
        const val KEY_BODY = "body"
    }
}
