/*
 * Declares a sink for application sessions and per-page sessions, each reported with timestamps,
 * durations, launch timeout, session count and whether a timer saved it.
 */
package ru.pelraro.timespent.analytic

interface AnalyticSender {

    fun sendSession(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    )

    fun sendPageSession(
        pageName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    )
}
