/*
 * Turns each user-error metric of a session into one event named app_metrics_user_error, keeping
 * the order in which the session lists the metrics. The optional paramsFiller lets a caller add
 * its own parameters for each metric, and the error code is written to the same map after it.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.usererror.UserErrorMetric

internal class UserErrorEventsCreator(
    private val paramsFiller: (MutableMap<String, String>, UserErrorMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.metrics()
            .filterIsInstance<UserErrorMetric>()
            .map {
                val params = mutableMapOf<String, String>()
                paramsFiller(params, it)
                // This is set after paramsFiller runs, so if a filler writes error_code, the
                // metric's own code replaces it.
                params[PARAM_ERROR_CODE] = it.errorCode
                MetricParams(it, params)
            }
            .map { Event(name = EVENT_USER_ERROR, params = it.value) }
    }

    private companion object {

        const val EVENT_USER_ERROR = "app_metrics_user_error"

        const val PARAM_ERROR_CODE = "error_code"
    }
}
