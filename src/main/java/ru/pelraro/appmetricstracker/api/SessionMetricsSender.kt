/*
 * Receives a finished session's events, and single metrics, for delivery.
 */
package ru.pelraro.appmetricstracker.api

import ru.pelraro.appmetricstracker.internal.session.SessionInfo

interface SessionMetricsSender {

    fun sendSessionEvents(session: SessionInfo)

    fun sendMetric(appMetric: AppMetric)

}
