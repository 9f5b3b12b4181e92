/*
 * Delivers session events and single metrics either to an EventTracker or, in debug mode, only to
 * a MetricsSenderLogger. sendSessionEvents runs every EventsCreator over the session in list order
 * and sends each produced event in turn; sendMetric converts one metric through toEvent. Both
 * paths go through sendEvent, which picks the destination from the debugMode flag fixed at
 * construction.
 */
package ru.pelraro.appmetricstracker.api.sender

import android.util.Log
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.SessionMetricsSender
import ru.pelraro.appmetricstracker.internal.session.SessionInfo

internal class DefaultSessionMetricsSender(
    private val eventTracker: EventTracker,
    private val logger: MetricsSenderLogger,
    private val eventsCreators: List<EventsCreator>,
    private val debugMode: Boolean = false
) : SessionMetricsSender {

    /**
     * Debug mode never reaches the EventTracker; null params go to the tracker as null but to the
     * logger as an empty map.
     */
    private fun sendEvent(name: String, eventParams: Map<String, Any?>?) {
        if (!debugMode) {
            eventTracker.trackEvent(name, eventParams)
        } else {
            logger.logMetric(name, eventParams.orEmpty())
        }
    }

    override fun sendMetric(appMetric: AppMetric) {
        val event = appMetric.toEvent()
        sendEvent(event.name, event.params)
    }

    override fun sendSessionEvents(session: SessionInfo) {
        // In debug mode the warning is logged once per sendSessionEvents call, before any event.
        if (debugMode) Log.w(
            TAG,
            "AppMetricsTracker работает в debug режиме, события логируются без отправки в аналитику."
        )

        // Events are sent in creator order, then in the order each creator returns them.
        eventsCreators.forEach {
            val events = it.createEvents(session)
            events.forEach { event ->
                sendEvent(event.name, event.params)
            }
        }
    }

    companion object {
        internal const val TAG = "SessionMetricsSender"
    }
}
