/*
 * Stores per-scope session timing in memory and persists it to a private SharedPreferences file.
 * It keeps two scope lists: total scopes with five values each, and detail scopes with a start, a
 * logical duration and a JSON string of extra params. saveAllDataOnDisk writes both lists and
 * their values, restoreFromDisk loads them back and deletes the per-scope values, and clearAll
 * wipes memory and the whole file. Keys are a lowercase prefix followed by the scope name, such as
 * "start_session_time_key_main". The file name is the same one
 * SharedPreferenceTimeSpentTrackerStorage opens, so clearAll also removes that class's keys.
 */
package ru.pelraro.timespent.storage

import android.content.Context
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Data persisted per scope:
 * ```
 * Total scopes:
 * * start
 * * end
 * * logical duration
 * * session count
 * * resume time
 *
 * Detail scopes:
 * * start
 * * logical duration
 * * extra params
 * ```
 */
class TimeSpentTrackerStorage(
    context: Context,
    private val minimalScopeSessionDuration: Long,
    private val launchTimeout: Long
) {

    /**
     * Maps a scope name to a map from key constant to value; times and durations are Long, the
     * sessions count is Int and extra params are a JSON String, and the getters cast to those
     * types.
     */
    private var scopeData: HashMap<String, HashMap<String, Any?>> = HashMap()
    private val sharedPreferences = context.getSharedPreferences(
        TIME_SPENT_TRACKER_SHARED_PREFERENCE_NAME,
        Context.MODE_PRIVATE
    )
    private var currentScope: String = DEFAULT_TRACKING_SCOPE_NAME
    /**
     * Scopes saved with all five values; saveAllDataOnDisk adds the application scope here, and
     * restoreFromDisk removes it after loading.
     */
    private var trackableTotalScopes: MutableSet<String> = HashSet()
    /**
     * Scopes saved with only a start, a logical duration and extra params; a name in both sets
     * shares one in-memory map and the same start and duration preference keys.
     */
    private var trackableDetailScopes: MutableSet<String> = HashSet()
    /**
     * Changed only by restoreFromDisk and clearAll; saveAllDataOnDisk writes its argument to disk
     * without updating this field.
     */
    private var savedByTimer: Boolean = false
    private fun getStoredStartTime(scopeName: String): Long {
        return sharedPreferences.getLong("$START_SESSION_TIME_KEY$scopeName", 0)
    }

    private fun getStoredEndSessionTime(scopeName: String): Long {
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

    fun loadTrackableTotalScopes(): MutableSet<String> {
        return sharedPreferences.getStringSet(TRACKABLE_TOTAL_SCOPES_IN_CURRENT_SESSION_KEY, HashSet())!!.toMutableSet()
    }

    fun loadTrackableDetailScopes(): MutableSet<String> {
        return sharedPreferences.getStringSet(TRACKABLE_DETAILS_SCOPES_IN_CURRENT_SESSION_KEY, HashSet())!!
    }

    fun setResumeTime(scopeName: String, resumeTime: Long) {
        // getOrPut creates and stores an empty map for a new scope, and the value is then put into
        // it; every setter here follows this pattern.
        scopeData.getOrPut(scopeName) { hashMapOf() }[RESUME_TIME_KEY] = resumeTime
    }

    fun setSessionsCount(scopeName: String, sessionsCount: Int) {
        scopeData.getOrPut(scopeName) { hashMapOf() }[SESSIONS_COUNT_KEY] = sessionsCount
    }

    fun setTrackableTotalScopes(trackableScopes: Set<String>?) {
        // A null argument throws NullPointerException; otherwise the set is copied.
        this.trackableTotalScopes = trackableScopes?.toMutableSet()!!
    }

    fun setTrackableDetailScopes(trackableScopes: Set<String>?) {
        this.trackableDetailScopes = trackableScopes?.toMutableSet()!!
    }

    fun restoreFromDisk() {
        trackableTotalScopes = loadTrackableTotalScopes()
        // Read once before the loops, so it reflects the last save even when both scope lists are
        // empty.
        savedByTimer = isStoredSavedByTimer()
        trackableTotalScopes.forEach { scopeName ->
            val restoreStartSessionTime = getStoredStartTime(scopeName)
            val restoreEndSessionTime = getStoredEndSessionTime(scopeName)
            val restoreLogicalSessionDuration = getStoredLogicalDuration(scopeName)
            val restoreSessionsCount = getStoredSessionsCount(scopeName)
            val restoreResumeTime = getStoredResumeTime(scopeName)

            setStartSessionTime(scopeName, restoreStartSessionTime)
            setEndSessionTime(scopeName, restoreEndSessionTime)
            setLogicalSessionDuration(scopeName, restoreLogicalSessionDuration)
            setSessionsCount(scopeName, restoreSessionsCount)
            setResumeTime(scopeName, restoreResumeTime)
        }

        trackableDetailScopes = loadTrackableDetailScopes()
        // Detail scopes restore no end time, sessions count or resume time, and a missing
        // extra-params entry comes back as the empty string.
        trackableDetailScopes.forEach { scopeName ->
            val restoreStartSessionTime = getStoredStartTime(scopeName)
            val restoreLogicalSessionDuration = getStoredLogicalDuration(scopeName)
            val restoreExtraParamsJson = getStoredExtraParams(scopeName)

            setStartSessionTime(scopeName, restoreStartSessionTime)
            setLogicalSessionDuration(scopeName, restoreLogicalSessionDuration)
            setExtraParamsJson(scopeName, restoreExtraParamsJson)
        }

        // Removing the per-scope values leaves only the two scope lists and the timer flag on
        // disk. Restoring again without a save then reads every time as 0, each count as 1 and
        // extra params as the empty string.
        val editor = sharedPreferences.edit()

        trackableTotalScopes.forEach { scopeName ->
            editor.remove("$START_SESSION_TIME_KEY$scopeName")
            editor.remove("$END_SESSION_TIME_KEY$scopeName")
            editor.remove("$LOGICAL_SESSION_DURATION_KEY$scopeName")
            editor.remove("$SESSIONS_COUNT_KEY$scopeName")
            editor.remove("$RESUME_TIME_KEY$scopeName")
        }

        trackableDetailScopes.forEach { scopeName ->
            editor.remove("$START_SESSION_TIME_KEY$scopeName")
            editor.remove("$LOGICAL_SESSION_DURATION_KEY$scopeName")
            editor.remove("$EXTRA_PARAMS_KEY$scopeName")
        }
        editor.apply()
        // Keeps the application scope out of getTrackableTotalScopes; its values stay in
        // scopeData, and the next save adds it back and writes them.
        trackableTotalScopes.remove(APPLICATION_SCOPE_NAME)
    }

    fun getTrackableTotalScopes(): Set<String> {
        return trackableTotalScopes.toSet()
    }

    fun getTrackableDetailScopes(): Set<String> {
        return trackableDetailScopes.toSet()
    }

    fun setLogicalSessionDuration(scopeName: String, duration: Long) {
        scopeData.getOrPut(scopeName) { hashMapOf() }[LOGICAL_SESSION_DURATION_KEY] = duration
    }

    fun setCurrentScope(scopeName: String) {
        currentScope = scopeName
    }

    fun getSessionsCount(scopeName: String): Int {
        // Defaults to 1 for an unknown scope or a scope without a count.
        return (scopeData[scopeName]?.get(SESSIONS_COUNT_KEY) ?: 1) as Int
    }

    fun saveAllDataOnDisk(
        byTimer: Boolean = false
    ) {
        // Added on every save, so the application scope's values are always written; adding a name
        // that is already present changes nothing.
        trackableTotalScopes.add(APPLICATION_SCOPE_NAME)
        val editor = sharedPreferences.edit()
        trackableTotalScopes.forEach { scopeName ->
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

        // Detail scopes persist only these three values; an absent extra-params entry is written
        // as "{}", the default of getExtraParamsJson.
        trackableDetailScopes.forEach { scopeName ->
            val logicalSessionDuration = getLogicalSessionDuration(scopeName)
            val startSessionTime = getStartSessionTime(scopeName)
            val extraParamsJson = getExtraParamsJson(scopeName)

            editor.putLong("$LOGICAL_SESSION_DURATION_KEY$scopeName", logicalSessionDuration)
            editor.putLong("$START_SESSION_TIME_KEY$scopeName", startSessionTime)
            editor.putString("$EXTRA_PARAMS_KEY$scopeName", extraParamsJson)
        }

        editor.putStringSet(TRACKABLE_TOTAL_SCOPES_IN_CURRENT_SESSION_KEY, trackableTotalScopes)
        editor.putStringSet(TRACKABLE_DETAILS_SCOPES_IN_CURRENT_SESSION_KEY, trackableDetailScopes)
        editor.putBoolean(SAVED_BY_TIMER_KEY, byTimer)
        editor.apply()
    }

    fun getResumeTime(scopeName: String): Long {
        // Returns 0 when the scope or the value is absent; getStartSessionTime, getEndSessionTime
        // and getLogicalSessionDuration use the same fallback.
        return (scopeData[scopeName]?.get(RESUME_TIME_KEY) ?: 0L) as Long
    }

    fun getStartSessionTime(scopeName: String): Long {
        return (scopeData[scopeName]?.get(START_SESSION_TIME_KEY) ?: 0L) as Long
    }

    fun getLaunchTimeout(): Long {
        return launchTimeout
    }

    /**
     * minimalScopeSessionDuration and launchTimeout come from the constructor, are never persisted
     * and have no setters.
     */
    fun getMinimalScopeSessionDuration(): Long {
        return minimalScopeSessionDuration
    }

    fun getCurrentScope(): String {
        return currentScope
    }

    fun isSavedByTimer(): Boolean {
        return savedByTimer
    }

    fun getEndSessionTime(scopeName: String): Long {
        return (scopeData[scopeName]?.get(END_SESSION_TIME_KEY) ?: 0L) as Long
    }

    fun setEndSessionTime(scopeName: String, time: Long) {
        scopeData.getOrPut(scopeName) { hashMapOf() }[END_SESSION_TIME_KEY] = time
    }

    /**
     * Private, so extra params come in only as a map through setExtraParams or as restored JSON
     * text.
     */
    private fun setExtraParamsJson(scopeName: String, extraParamsJson: String) {
        scopeData.getOrPut(scopeName) { hashMapOf<String, Any?>() }[EXTRA_PARAMS_KEY] = extraParamsJson
    }

    /**
     * Encodes the map as a JSON object, so mapOf("source" to "push") is kept as {"source":"push"}.
     */
    fun setExtraParams(scopeName: String, extraParams: Map<String, String>) {
        setExtraParamsJson(
            scopeName,
            Json.encodeToString(extraParams)
        )
    }

    fun getLogicalSessionDuration(scopeName: String): Long {
        return (scopeData[scopeName]?.get(LOGICAL_SESSION_DURATION_KEY) ?: 0L) as Long
    }

    fun setStartSessionTime(scopeName: String, time: Long) {
        scopeData.getOrPut(scopeName) { hashMapOf() }[START_SESSION_TIME_KEY] = time
    }

    private fun getStoredExtraParams(scopeName: String): String {
        return sharedPreferences.getString("$EXTRA_PARAMS_KEY$scopeName", "") ?: ""
    }

    private fun getExtraParamsJson(scopeName: String): String {
        // Returns "{}" for a scope with no extra params, and getExtraParams then gives an empty
        // map.
        return (scopeData[scopeName]?.get(EXTRA_PARAMS_KEY) ?: "{}") as String
    }

    fun getExtraParams(scopeName: String): Map<String, String> {
        // Any exception while decoding or casting yields an empty map, so the empty string
        // restored for a scope without stored params also ends as emptyMap.
        return runCatching {
            Json.decodeFromString(getExtraParamsJson(scopeName)) as Map<String, String>
        }.getOrDefault(emptyMap<String, String>())
    }

    fun clearAll() {
        // Resets every mutable field to its initial value and clears the whole preference file;
        // minimalScopeSessionDuration and launchTimeout keep their values.
        scopeData.clear()
        currentScope = DEFAULT_TRACKING_SCOPE_NAME
        trackableTotalScopes.clear()
        trackableDetailScopes.clear()
        savedByTimer = false
        sharedPreferences.edit().clear().apply()
    }

    /**
     * These keys are private and lowercase, so they differ from the constants in TimeSpentStorage
     * even though the file name is the same.
     */
    companion object {
        private const val TIME_SPENT_TRACKER_SHARED_PREFERENCE_NAME = "TimeSpentTrackerSharedPreference"
        private const val TRACKABLE_TOTAL_SCOPES_IN_CURRENT_SESSION_KEY = "trackable_total_scopes_in_current_session_key_"
        private const val TRACKABLE_DETAILS_SCOPES_IN_CURRENT_SESSION_KEY = "trackable_details_scopes_in_current_session_key_"
        private const val START_SESSION_TIME_KEY = "start_session_time_key_"
        private const val END_SESSION_TIME_KEY = "end_session_time_key_"
        private const val EXTRA_PARAMS_KEY = "extra_params_key_"
        private const val LOGICAL_SESSION_DURATION_KEY = "logical_session_duration_key_"
        private const val SESSIONS_COUNT_KEY = "sessions_count_key_"
        private const val RESUME_TIME_KEY = "resume_time_key_"
        private const val SAVED_BY_TIMER_KEY = "saved_by_time_key_"
        private const val DEFAULT_TRACKING_SCOPE_NAME = "no_tracking_scope"
        private const val APPLICATION_SCOPE_NAME = "application"
    }
}
