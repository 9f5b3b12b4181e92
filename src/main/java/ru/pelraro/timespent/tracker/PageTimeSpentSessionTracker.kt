/*
 * Tracks a single page scope inside the application session kept in the same TimeSpentStorage.
 * Starting a page closes whichever other page is current. Closing uncounts sessions shorter than
 * the skip period, and timeouts apply only to page sessions that began before the current
 * application session.
 */
package ru.pelraro.timespent.tracker

import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.timespent.timer.CurrentTimeProvider

/**
 * The launch timeout is read from storage at construction, so AppTimeSpentTracker.startTracking
 * must have written it first.
 */
internal class PageTimeSpentSessionTracker(
    storage: TimeSpentStorage,
    timer: CurrentTimeProvider,
    scopeName: String
) : AbstractTimeSpentSessionTracker(timer, storage.getLaunchTimeout(), storage, scopeName) {

    override fun startTracking() {
        with(storage) {
            val currentScope = getCurrentScope()
            if (currentScope != NO_TRACKING_SCOPE) {
                // Starting the page that is already current does nothing, so its running time is
                // not closed and reopened.
                if (currentScope == scopeName) return
                accumulateTime(currentScope)
            }
            setCurrentScope(scopeName)
            setTrackableScopes(getTrackableScopes().toMutableSet().apply { add(scopeName) })
        }
        super.updateSession()
    }

    override fun shouldResetSession(): Boolean {
        with(storage) {
            val endSessionTime = getEndSessionTime(scopeName)
            val resumeTime = getResumeTime(scopeName)
            // A new session starts when the page was never closed or was resumed after its last
            // close; e.g. end 10000 and resume 12000 give -2000.
            return endSessionTime == 0L || (endSessionTime - resumeTime < 0L)
        }
    }

    override fun isSessionTimedOut(): Boolean {
        val startSessionTime = storage.getStartSessionTime(scopeName)
        val appStartSessionTime = storage.getStartSessionTime(APPLICATION_SCOPE)
        return super.isSessionTimedOut() && appStartSessionTime > startSessionTime
    }

    override fun accumulateTime(scopeName: String) {
        with(storage) {
            val startSessionTime = getStartSessionTime(scopeName)
            // E.g. start 10000, now 12000 and skip period 5000 give 2000 < 5000, so the session is
            // uncounted. If the page was never resumed after starting, it also leaves the
            // trackable set.
            val killSession = currentTimeProvider.getCurrentTime() - startSessionTime < getSkipSessionPeriod()
            if (killSession) {
                val previousSessionCount = getSessionsCount(scopeName)
                setSessionsCount(scopeName, previousSessionCount - 1)
                val resumeTime = getResumeTime(scopeName)
                val isEmptySession = resumeTime == startSessionTime
                if (isEmptySession) {
                    setTrackableScopes(getTrackableScopes().toMutableSet().apply { remove(scopeName) })
                }
            }
            setEndSessionTime(scopeName, currentTimeProvider.getCurrentTime())
            setCurrentScope(NO_TRACKING_SCOPE)
        }
        super.accumulateTime(scopeName)
    }
}
