package ru.pelraro.timespent.tracker.detailed

import ru.pelraro.timespent.analytic.AnalyticsProxy
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentAnalyticsSender

internal class DetailedPageTimeSpentAnalyticsSender(
        private val analyticsProxy: AnalyticsProxy,
        private val storage: TimeSpentTrackerStorage
) : TimeSpentAnalyticsSender {
    override fun sendAnalytics(storageScopeName: String) {
        // The application start is read from the fixed "application" key, and the page name is the
        // scope key without its detailed suffix. The stored logical duration is sent.
        analyticsProxy.sendScopeSessionWithParams(
                scopeName = DetailedPageTimeSpentSessionTracker.extractPageName(storageScopeName),
                applicationStartTimestamp = storage.getStartSessionTime("application"),
                startTimestamp = storage.getStartSessionTime(storageScopeName),
                logicalDuration = storage.getLogicalSessionDuration(storageScopeName),
                sessionSavedByTimer = storage.isSavedByTimer(),
                extraParams = storage.getExtraParams(storageScopeName)
        )
    }
}
