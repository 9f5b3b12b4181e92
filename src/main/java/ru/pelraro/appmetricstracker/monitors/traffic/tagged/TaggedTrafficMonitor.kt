/*
 * Creates OkHttp interceptors that record per-request traffic metrics, and acts as their callback
 * point. Interceptors obtain generated request IDs from it and pass finished metrics to
 * reportMetric, which forwards them to the tracker. One TaggedRequestsStore is shared by every
 * interceptor this monitor creates. onAppError and onParsingError later amend a metric already
 * held in the session store, found by request ID, inside a coroutine launched on the tracker's
 * scope.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.session.SessionStore
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp.TaggedTrafficInterceptor

class TaggedTrafficMonitor(
    private val tracker: AppMetricsTracker,
    private val sessionStore: SessionStore,
    private val config: TaggedTrafficConfig,
) : AppMonitor {

    private val requestsStore = TaggedRequestsStore(this)

    fun createInterceptor(
        appId: String,
        failRequestIfNotTagged: Boolean = config.failRequestIfNotTagged,
        logRequestIfNotTagged: Boolean = config.logRequestIfNotTagged,
    ) = TaggedTrafficInterceptor(
        appId = appId,
        monitor = this,
        requestsStore = requestsStore,
        failRequestIfNotTagged = failRequestIfNotTagged,
        logRequestIfNotTagged = logRequestIfNotTagged,
    )

    /**
     * Генерация идентификатора запроса
     */
    internal fun generateRequestId(): RequestId = RequestId((1..5).map { ALLOWED_CHARS.random() }.joinToString(""))

    /**
     * Synchronized, so sends from concurrent OkHttp call threads reach the tracker one at a time.
     */
    @Synchronized
    internal fun reportMetric(metric: TaggedTrafficMetric) {
        tracker.sendMetric(metric)
    }

    internal fun onAppError(requestId: RequestId, reason: String) = updateMetric(requestId) {
        it.copy(error = RequestError.App(reason))
    }
    internal fun onParsingError(requestId: RequestId, reason: RequestError.Parse.Reason) = updateMetric(requestId) {
        it.copy(error = RequestError.Parse(reason))
    }

    private fun updateMetric(requestId: RequestId, updater: (TaggedTrafficMetric) -> TaggedTrafficMetric) = tracker
        .scope
        .launch {
            // If no stored metric carries this request ID, the update is dropped silently.
            val (id, metric) = sessionStore.findSingleMetric(TaggedTrafficMetric::class) {
                it.requestId == requestId.value
            } ?: return@launch
            val updated = updater(metric)
            sessionStore.updateSingleMetric(id, updated)
        }

    companion object {
        /**
         * There are 62 symbols, so five random picks give 62^5 = 916,132,832 possible IDs for
         * generateRequestId.
         */
        private val ALLOWED_CHARS = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    }
}
