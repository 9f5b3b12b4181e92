/*
 * Tracks one detailed page. trackTimeSpent registers storageKey among the trackable detail scopes
 * and stores its start time and extra params. finishTimeSpentTracking sends the elapsed time for
 * that key through AnalyticsProxy and then clears it. Both steps go through the shared
 * TimeSpentTrackerStorage, whose start time under the "application" key marks the current app
 * launch.
 */
package ru.pelraro.timespent.tracker.detailed

import ru.pelraro.timespent.analytic.AnalyticsProxy
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.interfaces.TimeSpentCleaner
import ru.pelraro.timespent.tracker.interfaces.TimeSpentSessionTracker

class DetailedPageTimeSpentSessionTracker internal constructor() : TimeSpentSessionTracker, TimeSpentCleaner {
    private lateinit var analyticsProxy: AnalyticsProxy
    private lateinit var storage: TimeSpentTrackerStorage
    private lateinit var timer: TimeSpentTimer
    private lateinit var scopeName: String
    private lateinit var analyticsParams: Map<String, String>
    private lateinit var cleaner: DetailedPageTimeSpentCleaner
    private lateinit var storageKey: String

    override fun clean() {
        cleaner.clean()
    }

    private suspend fun finishTimeSpentTracking() {
        storage.run {
            val logicalSessionTime = getStartSessionTime(storageKey)
            val applicationStartTime = getStartSessionTime("application")
            // Sends only if the page started no earlier than the current application start, e.g.
            // app 1000, page 1500 and now 4000 send a duration of 2500. An older start sends
            // nothing and leaves the key registered, though clean still runs.
            if (logicalSessionTime >= applicationStartTime) {
                val endSessionTime = timer.getCurrentTime() - logicalSessionTime

                analyticsProxy.sendScopeSessionWithParams(
                        scopeName = scopeName,
                        applicationStartTimestamp = applicationStartTime,
                        startTimestamp = logicalSessionTime,
                        logicalDuration = endSessionTime,
                        sessionSavedByTimer = false,
                        extraParams = analyticsParams
                )

                // The stored set is copied with toMutableSet before the key is removed, and the
                // whole set is written back.
                setTrackableDetailScopes(getTrackableDetailScopes().toMutableSet().apply {
                    remove(storageKey)
                })
            }
        }
        clean()
    }

    private suspend fun trackTimeSpent() {
        storage.run {
            setTrackableDetailScopes(getTrackableDetailScopes().toMutableSet().apply {
                add(storageKey)
            })

            setStartSessionTime(storageKey, timer.getCurrentTime())
            setExtraParams(storageKey, analyticsParams)
        }
    }

    companion object {
        fun extractPageName(storageScopeName: String): String =
                storageScopeName.removeSuffix("_detailed_timespent")
    }
}
