/*
 * Adapts the timespent library's AnalyticsProxy callbacks into app metrics. Each of the three
 * callbacks builds a TimeSpentMetric through the matching companion factory and hands it straight
 * to the injected sendMetricImmediately function. The class keeps no state of its own, so the
 * callbacks can arrive in any order and any number of times.
 */
package ru.pelraro.appmetricstracker.monitors.timespent

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.timespent.analytic.AnalyticsProxy

/**
 * sendMetricImmediately is called synchronously on whatever thread the timespent library invokes
 * these callbacks from.
 */
internal class TimeSpentAnalyticsProxy(
    private val sendMetricImmediately: (AppMetric) -> Unit
) : AnalyticsProxy {

    /**
     * Application-wide session; this is the only path that forwards physicalDuration, which ends
     * up in the event as whole seconds.
     */
    override fun sendSession(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    ) {
        sendMetricImmediately.invoke(
            TimeSpentMetric.createApplication(
                startTimestamp,
                physicalDuration,
                logicalDuration,
                launchTimeout,
                sessionsCount,
                sessionSavedByTimer
            )
        )
    }

    /**
     * Per-scope detail event: it carries extraParams but has no launchTimeout or sessionsCount,
     * unlike sendScopeSession.
     */
    override fun sendScopeSessionWithParams(
        scopeName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        sessionSavedByTimer: Boolean,
        extraParams: Map<String, String>
    ) {
        sendMetricImmediately.invoke(
            TimeSpentMetric.createScopeDetail(
                scopeName,
                applicationStartTimestamp,
                startTimestamp,
                logicalDuration,
                sessionSavedByTimer,
                extraParams
            )
        )
    }

    /**
     * Per-scope summary event; it is marked is_detail=false and carries launch timeout and session
     * count but no extra params.
     */
    override fun sendScopeSession(
        scopeName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    ) {
        sendMetricImmediately.invoke(
            TimeSpentMetric.createScope(
                scopeName,
                applicationStartTimestamp,
                startTimestamp,
                logicalDuration,
                launchTimeout,
                sessionsCount,
                sessionSavedByTimer
            )
        )
    }
}
