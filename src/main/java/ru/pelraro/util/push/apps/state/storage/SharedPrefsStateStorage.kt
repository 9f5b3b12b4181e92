/*
 * Persists two State snapshots in the default SharedPreferences under separate keys: the last one
 * computed locally and the last one synced with the server. Each is stored as the string from
 * State.convertToString and read back through State.convertFromString. When nothing was saved,
 * null is passed to that converter. Writes use apply, so they reach disk asynchronously, and clear
 * removes both keys in one edit.
 */
package ru.pelraro.util.push.apps.state.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.util.push.apps.state.State

internal class SharedPrefsStateStorage(context: Context): StateStorage {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun clear() {
        prefs.edit().remove(LOCAL_PREF_KEY).remove(SYNCED_PREF_KEY).apply()
    }

    override fun getLastLocalState(): State? {
        return State.convertFromString(prefs.getString(LOCAL_PREF_KEY, null))
    }

    override fun getLastSyncedState(): State? {
        return State.convertFromString(prefs.getString(SYNCED_PREF_KEY, null))
    }

    override fun saveCurrentLocalState(state: State) {
        prefs.edit().putString(LOCAL_PREF_KEY, state.convertToString()).apply()
    }

    override fun saveStateSyncedWithServer(state: State) {
        prefs.edit().putString(SYNCED_PREF_KEY, state.convertToString()).apply()
    }

    companion object {
        private const val LOCAL_PREF_KEY = "portal_notifications_local_state"
        private const val SYNCED_PREF_KEY = "portal_notifications_synced_state"
    }
}
