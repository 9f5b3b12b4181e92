/*
 * Keeps per-scope session timing in memory and copies it to a private SharedPreferences file so it
 * can be read back later. Setters and getters touch only the in-memory scopeData map.
 * saveAllDataOnDisk writes every trackable scope plus the application scope to disk, and
 * restoreFromDisk reads them back and then deletes the per-scope keys. Each preference key is a
 * constant prefix followed by the scope name, so scope "main" stores its start as
 * "START_SESSION_TIME_KEY_main". Skip period, launch timeout and current scope live only in memory
 * and start at their defaults in each new instance.
 */
package ru.pelraro.timespent.storage

import android.content.Context
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.APPLICATION_SCOPE_NAME
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.DEFAULT_LAUNCH_TIMEOUT
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.DEFAULT_SKIP_SESSION_PERIOD
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.DEFAULT_TRACKING_SCOPE_NAME
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.END_SESSION_TIME_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.LOGICAL_SESSION_DURATION_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.RESUME_TIME_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.SAVED_BY_TIMER_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.SESSIONS_COUNT_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.START_SESSION_TIME_KEY
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.TIME_SPENT_TRACKER_SHARED_PREFERENCE_NAME
import ru.pelraro.timespent.storage.TimeSpentStorage.Companion.TRACKABLE_SCOPES_IN_CURRENT_SESSION_KEY

internal class SharedPreferenceTimeSpentTrackerStorage(context: Context) : TimeSpentStorage {

    /**
     * Maps a scope name to a map from key constant to value; times and durations are Long and the
     * sessions count is Int, and the getters cast to those types.
     */
    private var scopeData: HashMap<String, HashMap<String, Any>> = HashMap()
    private val sharedPreferences = context.getSharedPreferences(
        TIME_SPENT_TRACKER_SHARED_PREFERENCE_NAME,
        Context.MODE_PRIVATE
    )
    private var currentScope: String = DEFAULT_TRACKING_SCOPE_NAME
    /**
     * Names of scopes to persist; saveAllDataOnDisk adds the application scope to it, and
     * restoreFromDisk removes it again after loading.
     */
    private var trackableScopes: MutableSet<String> = HashSet()
    /**
     * Holds the flag stored by the last save and is loaded only in restoreFromDisk;
     * saveAllDataOnDisk writes its argument to disk without updating this field.
     */
    private var savedByTimer: Boolean = false
    private var skipSessionPeriod: Long = DEFAULT_SKIP_SESSION_PERIOD
    private var launchTimeout: Long = DEFAULT_LAUNCH_TIMEOUT


    /**
     * A missing key reads as 0; only getStoredSessionsCount defaults to 1 instead, which matches
     * the in-memory default of getSessionsCount.
     */
    private fun getStoredStartTime(scopeName: String): Long {
        return sharedPreferences.getLong("$START_SESSION_TIME_KEY$scopeName", 0)
    }

    /**
     * Falls back only when the key is absent, since these maps hold no null values; callers cast
     * the result, so a value of another type throws ClassCastException.
     */
    private fun getOrDefaultValue(map: Map<String, Any>, key: String, defaultValue: Any): Any {
        return map[key] ?: defaultValue
    }

    private fun getStoredEndTime(scopeName: String): Long {
        return sharedPreferences.getLong("$END_SESSION_TIME_KEY$scopeName", 0)
    }

    private fun getStoredLogicalDuration(scopeName: String): Long {
        return sharedPreferences.getLong("$LOGICAL_SESSION_DURATION_KEY$scopeName", 0)
    }

    private fun getStoredResumeTime(scopeName: String): Long {
        return sharedPreferences.getLong("$RESUME_TIME_KEY$scopeName", 0)
    }

    private fun isStoredSavedByTimer(): Boolean {
        return sharedPreferences.getBoolean(SAVED_BY_TIMER_KEY, false)
    }

    private fun getStoredSessionsCount(scopeName: String): Int {
        return sharedPreferences.getInt("$SESSIONS_COUNT_KEY$scopeName", 1)
    }

    fun loadTrackableScopes(): MutableSet<String> {
        // The default set keeps the !! from failing when nothing is stored, and the copy keeps
        // later adds and removes off the instance that SharedPreferences returned.
        return sharedPreferences.getStringSet(TRACKABLE_SCOPES_IN_CURRENT_SESSION_KEY, HashSet())!!.toMutableSet()
    }

    override fun getSkipSessionPeriod(): Long {
        return skipSessionPeriod
    }

    override fun getLaunchTimeout(): Long {
        return launchTimeout
    }

    override fun setResumeTime(scopeName: String, resumeTime: Long) {
        // A scope seen for the first time gets a fresh map, which is then put into scopeData; a
        // known scope has its existing map updated in place and put back. Every setter here
        // follows this pattern.
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as HashMap<String, Any>
        storage[RESUME_TIME_KEY] = resumeTime
        scopeData[scopeName] = storage
    }

    override fun setSessionsCount(scopeName: String, sessionsCount: Int) {
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as HashMap<String, Any>
        storage[SESSIONS_COUNT_KEY] = sessionsCount
        scopeData[scopeName] = storage
    }

    override fun setTrackableScopes(trackableScopes: Set<String>?) {
        // A null argument throws NullPointerException; otherwise the set is copied, so later
        // changes to the caller's set are not seen here.
        this.trackableScopes = trackableScopes?.toMutableSet()!!
    }

    /**
     * Works on what an earlier saveAllDataOnDisk stored; when nothing is stored, the scope set
     * comes back empty and no in-memory value changes.
     */
    override fun restoreFromDisk() {
        trackableScopes = loadTrackableScopes()
        trackableScopes.forEach { scopeName ->
            val restoreStartSessionTime = getStoredStartTime(scopeName)
            val restoreEndSessionTime = getStoredEndTime(scopeName)
            val restoreLogicalSessionDuration = getStoredLogicalDuration(scopeName)
            val restoreSessionsCount = getStoredSessionsCount(scopeName)
            val restoreResumeTime = getStoredResumeTime(scopeName)

            // Read inside the loop, so the flag is refreshed only when at least one scope was
            // stored.
            savedByTimer = isStoredSavedByTimer()

            setStartSessionTime(scopeName, restoreStartSessionTime)
            setEndSessionTime(scopeName, restoreEndSessionTime)
            setLogicalSessionDuration(scopeName, restoreLogicalSessionDuration)
            setSessionsCount(scopeName, restoreSessionsCount)
            setResumeTime(scopeName, restoreResumeTime)
        }

        // Stored values are dropped once loaded, and only the scope list and the timer flag stay
        // on disk. A second restore without a new save therefore sets every time and duration to 0
        // and each count to 1.
        val editor = sharedPreferences.edit()
        trackableScopes.forEach { scopeName ->
            editor.remove("$START_SESSION_TIME_KEY$scopeName")
            editor.remove("$END_SESSION_TIME_KEY$scopeName")
            editor.remove("$LOGICAL_SESSION_DURATION_KEY$scopeName")
            editor.remove("$SESSIONS_COUNT_KEY$scopeName")
            editor.remove("$RESUME_TIME_KEY$scopeName")
        }
        editor.apply()
        // Removing the application scope keeps it out of getTrackableScopes; its values stay in
        // scopeData, and the next save adds it back and writes them.
        trackableScopes.remove(APPLICATION_SCOPE_NAME)
    }

    override fun getTrackableScopes(): Set<String> {
        return trackableScopes.toSet()
    }

    override fun setLogicalSessionDuration(scopeName: String, duration: Long) {
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as HashMap<String, Any>
        storage[LOGICAL_SESSION_DURATION_KEY] = duration
        scopeData[scopeName] = storage
    }

    override fun setCurrentScope(scopeName: String) {
        currentScope = scopeName
    }

    override fun getSessionsCount(scopeName: String): Int {
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as Map<String, Any>
        // Defaults to 1 for an unknown scope or one without a stored count.
        return getOrDefaultValue(storage, SESSIONS_COUNT_KEY, 1) as Int
    }

    override fun saveAllDataOnDisk(
        byTimer: Boolean
    ) {
        // Added on every save, so the application scope's values are always written; adding a name
        // that is already present changes nothing.
        trackableScopes.add(APPLICATION_SCOPE_NAME)
        val editor = sharedPreferences.edit()
        // Missing values are written as their getter defaults, 0 for times and durations and 1 for
        // the count, so a restore reads the same numbers back.
        trackableScopes.forEach { scopeName ->
            val resumeTime = getResumeTime(scopeName)
            val sessionsCount = getSessionsCount(scopeName)
            val logicalSessionDuration = getLogicalSessionDuration(scopeName)
            val endSessionTime = getEndSessionTime(scopeName)
            val startSessionTime = getStartSessionTime(scopeName)

            editor.putLong("$RESUME_TIME_KEY$scopeName", resumeTime)
            editor.putInt("$SESSIONS_COUNT_KEY$scopeName", sessionsCount)
            editor.putLong("$LOGICAL_SESSION_DURATION_KEY$scopeName", logicalSessionDuration)
            editor.putLong("$END_SESSION_TIME_KEY$scopeName", endSessionTime)
            editor.putLong("$START_SESSION_TIME_KEY$scopeName", startSessionTime)
        }
        editor.putStringSet(TRACKABLE_SCOPES_IN_CURRENT_SESSION_KEY, trackableScopes)
        editor.putBoolean(SAVED_BY_TIMER_KEY, byTimer)
        editor.apply()
    }

    /**
     * Returns 0 when the scope or its resume time is absent; the start, end and logical duration
     * getters below use the same fallback.
     */
    override fun getResumeTime(scopeName: String): Long {
        return getOrDefaultValue(
            getOrDefaultValue(
                scopeData,
                scopeName,
                hashMapOf<String, Any>()
            ) as Map<String, Any>,
            RESUME_TIME_KEY,
            0L
        ) as Long
    }

    override fun getStartSessionTime(scopeName: String): Long {
        return getOrDefaultValue(
            getOrDefaultValue(
                scopeData,
                scopeName,
                hashMapOf<String, Any>()
            ) as Map<String, Any>,
            START_SESSION_TIME_KEY,
            0L
        ) as Long
    }

    override fun setLaunchTimeout(launchTimeout: Long) {
        this.launchTimeout = launchTimeout
    }

    override fun getCurrentScope(): String {
        return currentScope
    }

    override fun isSavedByTimer(): Boolean {
        return savedByTimer
    }

    override fun getEndSessionTime(scopeName: String): Long {
        return getOrDefaultValue(
            getOrDefaultValue(
                scopeData,
                scopeName,
                hashMapOf<String, Any>()
            ) as Map<String, Any>,
            END_SESSION_TIME_KEY,
            0L
        ) as Long
    }

    override fun setEndSessionTime(scopeName: String, time: Long) {
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as HashMap<String, Any>
        storage[END_SESSION_TIME_KEY] = time
        scopeData[scopeName] = storage
    }

    override fun getLogicalSessionDuration(scopeName: String): Long {
        return getOrDefaultValue(
            getOrDefaultValue(
                scopeData,
                scopeName,
                hashMapOf<String, Any>()
            ) as Map<String, Any>,
            LOGICAL_SESSION_DURATION_KEY,
            0L
        ) as Long
    }

    override fun setStartSessionTime(scopeName: String, time: Long) {
        val storage = getOrDefaultValue(scopeData, scopeName, hashMapOf<String, Any>()) as HashMap<String, Any>
        storage[START_SESSION_TIME_KEY] = time
        scopeData[scopeName] = storage
    }

    override fun setSkipSessionPeriod(skipSessionPeriod: Long) {
        this.skipSessionPeriod = skipSessionPeriod
    }
}
