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
        // scope key without its detailed suffix. endSessionTime receives the stored logical
        // duration, not a timestamp.
        analyticsProxy.sendScopeSessionWithParams(
                pageName = DetailedPageTimeSpentSessionTracker.extractPageName(storageScopeName),
                applicationStartTime = storage.getStartSessionTime("application"),
                logicalSessionTime = storage.getStartSessionTime(storageScopeName),
                endSessionTime = storage.getLogicalSessionDuration(storageScopeName),
                isAutotrack = true,
                extraParams = storage.getExtraParams(storageScopeName)
        )
    }
}
