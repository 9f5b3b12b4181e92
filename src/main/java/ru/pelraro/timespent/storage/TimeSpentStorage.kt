/*
 * Defines the contract for a per-scope session store: in-memory setters and getters for start,
 * end, resume time, logical duration and sessions count, saveAllDataOnDisk and restoreFromDisk to
 * persist them, and settings for the skip period and launch timeout.
 */
package ru.pelraro.timespent.storage

interface TimeSpentStorage {

    fun getSkipSessionPeriod(): Long

    fun getLaunchTimeout(): Long

    fun setResumeTime(scopeName: String, resumeTime: Long)

    fun setSessionsCount(scopeName: String, sessionsCount: Int)

    fun setTrackableScopes(trackableScopes: Set<String>?)

    fun restoreFromDisk()

    fun getTrackableScopes(): Set<String>

    fun setLogicalSessionDuration(scopeName: String, duration: Long)

    fun setCurrentScope(scopeName: String)

    fun getSessionsCount(scopeName: String): Int

    /**
     * byTimer defaults to false, so a plain call records that the save was not made by a timer.
     */
    fun saveAllDataOnDisk(byTimer: Boolean = false)

    fun getResumeTime(scopeName: String): Long

    fun getStartSessionTime(scopeName: String): Long

    fun setLaunchTimeout(launchTimeout: Long)

    fun getCurrentScope(): String

    fun isSavedByTimer(): Boolean

    fun getEndSessionTime(scopeName: String): Long

    fun setEndSessionTime(scopeName: String, time: Long)

    fun getLogicalSessionDuration(scopeName: String): Long

    fun setStartSessionTime(scopeName: String, time: Long)

    fun setSkipSessionPeriod(skipSessionPeriod: Long)

    /**
     * Each per-scope key is one of these prefixes followed by the scope name;
     * DEFAULT_SKIP_SESSION_PERIOD and DEFAULT_LAUNCH_TIMEOUT seed those settings until a setter
     * replaces them.
     */
    companion object {
        const val TIME_SPENT_TRACKER_SHARED_PREFERENCE_NAME = "TimeSpentTrackerSharedPreference"
        const val TRACKABLE_SCOPES_IN_CURRENT_SESSION_KEY = "TRACKABLE_SCOPES_IN_CURRENT_SESSION_KEY_"
        const val START_SESSION_TIME_KEY = "START_SESSION_TIME_KEY_"
        const val END_SESSION_TIME_KEY = "END_SESSION_TIME_KEY_"
        const val LOGICAL_SESSION_DURATION_KEY = "LOGICAL_SESSION_DURATION_KEY_"
        const val SESSIONS_COUNT_KEY = "SESSIONS_COUNT_KEY_"
        const val RESUME_TIME_KEY = "RESUME_TIME_KEY_"
        const val SAVED_BY_TIMER_KEY = "SAVED_BY_TIMER_KEY_"
        const val DEFAULT_TRACKING_SCOPE_NAME = "NO_TRACKING_SCOPE"
        const val APPLICATION_SCOPE_NAME = "APPLICATION_SCOPE_NAME"
        const val DEFAULT_SKIP_SESSION_PERIOD = 1000L
        const val DEFAULT_LAUNCH_TIMEOUT = 30000L
    }
}
