/*
 * Intercepts OkHttp calls and resolves a traffic tag for each request; for tagged requests only,
 * it times the call and reports a TaggedTrafficMetric through the monitor. Each request gets a
 * fresh TaggedTrafficExtras tag, whose params end up in the metric. Its ID comes from a RequestId
 * tag or is generated by the monitor. The response is wrapped in a TrackedResponse, whose callback
 * records the metric, and timeouts are recorded with no response before rethrowing.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import android.util.Log

import java.net.SocketTimeoutException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

import ru.pelraro.appmetricstracker.internal.Clock
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestId
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedRequestsStore
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficExtras
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TrafficTag

class TaggedTrafficInterceptor(
    private val appId: String,
    private val monitor: TaggedTrafficMonitor,
    private val requestsStore: TaggedRequestsStore,
    private val clock: Clock = Clock(),
    private val failRequestIfNotTagged: Boolean,
    private val logRequestIfNotTagged: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val extras = TaggedTrafficExtras()

        val request = chain
            .request()
            .newBuilder()
            .tag(TaggedTrafficExtras::class.java, extras)
            .build()

        val id = request.tag(RequestId::class.java) ?: monitor.generateRequestId()

        // Метрики собираются только для запросов с тегом.
        val tag = resolveTag(request) ?: return chain.proceed(request)

        val trackedRequest = TrackedRequest(id = id.value, tag = tag, request = request)
        val startedOn = clock.currentTimeMillis()

        try {
            val response = chain.proceed(request)
            // Duration covers only the time until chain.proceed returns the response, before the
            // caller consumes its body.
            val elapsed = elapsedSince(startedOn)
            // Puts the body into the store shared with ParsingErrorCatcher, under this request's
            // ID.
            requestsStore.putResponse(id, response.body)
            // isSuccessful covers codes 200 to 299, so a 404, for example, is recorded as
            // RequestError.Network even though no exception occurred.
            val error = if (response.isSuccessful) null else RequestError.Network()
            val trackedResponse = TrackedResponse(response) {
                recordMetric(
                    trackedRequest = trackedRequest,
                    response = it,
                    error = error,
                    durationMs = elapsed,
                    extras = extras.params
                )
            }
            return trackedResponse.trackBody()
        } catch (e: SocketTimeoutException) {
            val elapsed = elapsedSince(startedOn)
            recordMetric(
                trackedRequest = trackedRequest,
                response = null,
                error = RequestError.Timeout(),
                durationMs = elapsed,
                extras = extras.params
            )
            throw e
        }
    }

    /**
     * Looks for an explicit TrafficTag request tag first, then for the annotation on the Retrofit
     * service method carried in the Invocation tag.
     */
    private fun resolveTag(request: Request): String? {
        val annotation = request
            .tag(TrafficTag::class.java) ?: run {
                val invocation = request.tag(Invocation::class.java)

                if (invocation != null) {
                    val method = invocation.method()
                    method?.getAnnotation(TrafficTag::class.java)
                } else {
                    null
                }
            }
        // An empty group yields just the name; group "auth" with name "login" yields
        // "auth__login".
        val tag = annotation?.run { if (group == "") name else "${group}__${name}" }

        if (tag == null && logRequestIfNotTagged) {
            Log.d("TaggedTraffic", "Request has not tag. URL: ${request.url}")
        }
        // Logging runs before this check, so with both flags set an untagged request is logged and
        // then failed.
        if (tag == null && failRequestIfNotTagged) {
            throw RequestHasNotTagException(url = request.url.toString())
        }

        return tag
    }

    /**
     * Without a response, responseCode is -1 and responseSize is 0.
     */
    private fun recordMetric(trackedRequest: TrackedRequest, response: TrackedResponse?, error: RequestError?, durationMs: Long, extras: Map<String, String>) {
        monitor.reportMetric(
            TaggedTrafficMetric(
                appId = appId,
                requestId = trackedRequest.id,
                tag = trackedRequest.tag,
                path = trackedRequest.path,
                error = error,
                responseCode = response?.code ?: -1,
                durationMs = durationMs,
                requestSize = trackedRequest.size,
                responseSize = response?.totalBytes ?: 0L,
                extras = extras
            )
        )
    }

    internal fun elapsedSince(startTime: Long): Long {
        return clock.currentTimeMillis() - startTime
    }
}
