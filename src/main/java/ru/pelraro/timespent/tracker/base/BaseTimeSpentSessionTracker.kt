/*
 * Decides on each trackSession call whether a scope's stored session starts over or continues,
 * keeping every timestamp in TimeSpentTrackerStorage under scopeName. An expired or backgrounded
 * session first triggers the onSessionExpired hook. Then an empty scope or a subclass-requested
 * restart cleans the scope and stamps the start and resume times with now; otherwise the resume
 * time moves to now and the session count goes up. Both paths leave the end session time at zero.
 */
package ru.pelraro.timespent.tracker.base

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.interfaces.TimeSpentCleaner
import ru.pelraro.timespent.tracker.interfaces.TimeSpentSessionTracker

abstract class BaseTimeSpentSessionTracker(
        protected val timer: TimeSpentTimer,
        protected val storage: TimeSpentTrackerStorage,
        protected val scopeName: String
) : TimeSpentSessionTracker, TimeSpentCleaner {

    private fun incrementSessionCount() = storage.setSessionsCount(scopeName, storage.getSessionsCount(scopeName) + 1)

    private fun isStorageEmpty(): Boolean =
            storage.getLogicalSessionDuration(scopeName) == 0L &&
                    storage.getStartSessionTime(scopeName) == 0L &&
                    storage.getEndSessionTime(scopeName) == 0L

    private fun restartSession() {
        clean()
        val currentTime = timer.getCurrentTime()
        storage.setStartSessionTime(scopeName, currentTime)
        storage.setResumeTime(scopeName, currentTime)
        resetStartTime(scopeName)
    }

    protected open fun isRestartRequired() = false

    /**
     * The session counts as expired only when an end time was recorded and more than the launch
     * timeout has passed since it, e.g. end 1000, now 5000 and timeout 3000 give 4000 > 3000.
     */
    protected open fun isSessionExpired() = with(timer.getCurrentTime()) {
        val endSessionTime = storage.getEndSessionTime(scopeName)
        endSessionTime != 0L && this - endSessionTime > storage.getLaunchTimeout()
    }

    protected fun isAppInBackground() = storage.isSavedByTimer()

    protected open fun finishSession() {
        saveLastTime(scopeName)
        incrementSessionCount()
        resetStartTime(scopeName)
    }

    protected open fun onSessionExpired() {}

    protected fun resetStartTime(scopeName: String) {
        storage.setEndSessionTime(scopeName, 0L)
    }

    open fun trackSession() {
        if (isSessionExpired() || isAppInBackground()) {
            onSessionExpired()
        }

        if (isStorageEmpty() || isRestartRequired()) {
            restartSession()
        } else {
            finishSession()
        }
    }

    protected fun saveLastTime(scopeName: String) {
        val currentTime = timer.getCurrentTime()
        storage.setResumeTime(scopeName, currentTime)
    }
}
