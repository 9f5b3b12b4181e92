/*
 * Stores per-app values in a private SharedPreferences file, one key per app, formed by appending
 * the app id to a prefix. Missing keys read as 0 for the time and false for the flag. Writes use
 * apply, so they are saved asynchronously.
 */
package ru.pelraro.portal.kit.prefetch

import android.content.Context
import android.content.SharedPreferences

internal class PrefetchAppsStorageImpl(context: Context) : PrefetchAppsStorage {

    companion object {
        const val FILE_NAME = "portal_prefetch_apps_time"
        const val LAST_TIME_KEY = "last_opened_time_key_"
        const val WAS_PREFETCH_KEY = "was_prefetch_key_"
    }

    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    override fun getLastOpenedTime(appId: String): Long {
        return preferences.getLong(LAST_TIME_KEY + appId, 0)
    }

    override fun markPrefetched(appId: String) {
        preferences.edit().putBoolean(WAS_PREFETCH_KEY + appId, true).apply()
    }

    override fun wasPrefetched(appId: String): Boolean {
        return preferences.getBoolean(WAS_PREFETCH_KEY + appId, false)
    }

    override fun saveLastOpenedTime(appId: String) {
        // Stores wall-clock milliseconds, the same clock that AppPrefetcherImpl compares against
        // its timeout.
        preferences.edit().putLong(LAST_TIME_KEY + appId, System.currentTimeMillis()).apply()
    }

}
