/*
 * Reads a scope's stored session data and reports it through the analytics proxy when its logical
 * duration is long enough. The report carries the start times of both the "application" scope and
 * the given scope. It also carries the session count, the launch timeout and whether the session
 * was saved by the timer.
 */
package ru.pelraro.timespent.tracker.total

import ru.pelraro.timespent.analytic.AnalyticsProxy
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentAnalyticsSender

internal class TotalPageTimeSpentAnalyticsSender(
    private val analyticsProxy: AnalyticsProxy,
    private val storage: TimeSpentTrackerStorage
) : TimeSpentAnalyticsSender {

    override fun sendAnalytics(storageScopeName: String) {
        val applicationSessionStartTime = storage.getStartSessionTime("application")
        val pageSessionStartTime = storage.getStartSessionTime(storageScopeName)
        val logicalSessionDuration = storage.getLogicalSessionDuration(storageScopeName)
        val pagesSessionCount = storage.getSessionsCount(storageScopeName)
        val sessionSavedByTimer = storage.isSavedByTimer()

        //отправляем аналитику
        if ((logicalSessionDuration > 0) && (logicalSessionDuration > storage.getMinimalScopeSessionDuration())) {
            // The report is sent only when the duration is positive and strictly above the
            // minimum. With a minimum of 5000, a duration of 5000 is dropped and 5001 is sent.
            analyticsProxy.sendScopeSession(
                storageScopeName,
                applicationSessionStartTime,
                pageSessionStartTime,
                logicalSessionDuration,
                storage.getLaunchTimeout(),
                pagesSessionCount,
                sessionSavedByTimer
            )
        }
    }
}
