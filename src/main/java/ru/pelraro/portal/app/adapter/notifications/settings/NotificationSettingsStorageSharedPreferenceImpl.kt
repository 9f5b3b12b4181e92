/*
 * Stores notification flags in the app's private SharedPreferences file named after the package.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

import android.content.Context
import android.content.SharedPreferences

class NotificationSettingsStorageSharedPreferenceImpl(context: Context) : NotificationSettingsStorage {

    /**
     * The package name plus _preferences is the file PreferenceManager uses for default
     * preferences, so these keys share that store.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(getPreferencesName(context), getPreferencesMode())

    private fun getPreferencesMode(): Int {
        return Context.MODE_PRIVATE
    }

    private fun getPreferencesName(context: Context): String {
        return "${context.packageName}_preferences"
    }

    override fun saveBoolean(key: String, enabled: Boolean) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // loadBoolean already sees the value.
        preferences.edit().putBoolean(key, enabled).apply()
    }

    override fun loadBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }
}
