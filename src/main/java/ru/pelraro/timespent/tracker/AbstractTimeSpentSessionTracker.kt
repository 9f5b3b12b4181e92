/*
 * Tracks one named scope's session in TimeSpentStorage: its start, end and resume times,
 * accumulated logical duration and session count. updateSession checks the timeout first. It then
 * either resets the scope and stamps a new start, or continues by moving the resume time and
 * counting one more session. finishTracking adds the time since the last resume to the logical
 * duration.
 */
package ru.pelraro.timespent.tracker

import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.timespent.timer.CurrentTimeProvider

/**
 * Abstract class which tracks time spent on a session
 */
abstract class AbstractTimeSpentSessionTracker(
    protected val currentTimeProvider: CurrentTimeProvider,
    protected val launchTimeout: Long,
    protected val storage: TimeSpentStorage,
    protected val scopeName: String,
) : TimeSpentSessionTracker {

    override fun startTracking() {
        updateSession()
    }

    /**
     * Session count restarts at 1, so the new session counts as the first; continueSession then
     * adds one for each later start.
     */
    protected open fun resetScope(scopeName: String) {
        with(storage) {
            setEndSessionTime(scopeName, 0)
            setStartSessionTime(scopeName, 0)
            setLogicalSessionDuration(scopeName, 0)
            setSessionsCount(scopeName, 1)
            setResumeTime(scopeName, 0)
        }
    }

    open fun finishTracking() {
        accumulateTime(scopeName)
    }

    protected open fun shouldResetSession(): Boolean = false

    protected open fun onTimeout() = Unit

    /**
     * A scope whose end time is still 0 never times out; e.g. end 10000, now 50000 and stored
     * timeout 30000 give 40000 > 30000, so true.
     */
    protected open fun isSessionTimedOut(): Boolean {
        val endSessionTime = storage.getEndSessionTime(scopeName)
        val currentTime = currentTimeProvider.getCurrentTime()
        return endSessionTime != 0L && ((currentTime - endSessionTime) > storage.getLaunchTimeout())
    }

    /**
     * Adds the span from the last resume to the stored end time; e.g. logical 5000, end 20000 and
     * resume 18000 give 7000. Subclasses stamp the end time before calling this.
     */
    protected open fun accumulateTime(scopeName: String) {
        with(storage) {
            val endSessionTime = getEndSessionTime(scopeName)
            val logicalTimeSpent = getLogicalSessionDuration(scopeName)
            val totalTimeSpent = logicalTimeSpent + endSessionTime - getResumeTime(scopeName)
            setLogicalSessionDuration(scopeName, totalTimeSpent)
            setEndSessionTime(scopeName, endSessionTime)
        }
    }

    protected open fun continueSession() {
        touchScope()
        incrementSessionCount()
    }

    protected open fun updateSession() {
        // The timeout hook runs before the empty check, so a subclass that clears storage in
        // onTimeout makes the scope read as empty and get a fresh session.
        if (isSessionTimedOut()) {
            onTimeout()
        }
        if (isScopeEmpty() || shouldResetSession()) {
            startNewSession()
        } else {
            continueSession()
        }
    }

    private fun isScopeEmpty() : Boolean = storage.run {
        getLogicalSessionDuration(scopeName) == 0L && getStartSessionTime(scopeName) == 0L && getEndSessionTime(scopeName) == 0L
    }

    /**
     * Start and resume are both set to now, so later accumulation counts only from this moment.
     */
    private fun startNewSession() {
        resetScope(scopeName)
        val currentTime = currentTimeProvider.getCurrentTime()
        with(storage) {
            setStartSessionTime(scopeName, currentTime)
            setResumeTime(scopeName, currentTime)
        }
    }

    protected fun touchScope(scopeName: String) {
        val currentTime = currentTimeProvider.getCurrentTime()
        storage.setResumeTime(scopeName, currentTime)
    }

    private fun incrementSessionCount() {
        val lastSessionCount = storage.getSessionsCount(scopeName)
        storage.setSessionsCount(scopeName, lastSessionCount + 1)
    }

    private fun touchScope() = touchScope(scopeName)

    companion object {
        internal const val APPLICATION_SCOPE = "APPLICATION_SCOPE_NAME"
        internal const val NO_TRACKING_SCOPE = "NO_TRACKING_SCOPE"
    }
}
