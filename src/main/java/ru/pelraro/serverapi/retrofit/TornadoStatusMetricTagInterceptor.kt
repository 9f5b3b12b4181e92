package ru.pelraro.serverapi.retrofit

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficExtras
import ru.pelraro.util.log.Logger

/**
 * Network interceptor: adds the Tornado status of each network attempt's answer to the request's
 * tagged traffic metric extras (when the request carries them), so the metric tells a 200 with
 * an error status from a real success.
 */
class TornadoStatusMetricTagInterceptor(private val logger: Logger) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val params = request.tag(TaggedTrafficExtras::class.java)?.params as? MutableMap<String, String>
            ?: return response
        val status = try {
            JSONObject(response.peekBody(MAX_PEEK_BYTES).string()).optString(KEY_STATUS)
        } catch (e: JSONException) {
            logger.debug("Answer without a Tornado envelope")
            null
        }
        if (!status.isNullOrEmpty()) {
            params[METRIC_KEY] = status
        }
        return response
    }

    private companion object {
        const val KEY_STATUS = "status"
        const val METRIC_KEY = "tornado_status"
        const val MAX_PEEK_BYTES = 256L * 1024
    }
}
