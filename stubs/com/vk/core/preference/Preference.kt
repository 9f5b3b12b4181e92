// Stand-in for the maker's core preferences (package absent from the project): named
// SharedPreferences files addressed by file name and key.
package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences

object Preference {
    @Volatile
    private var appContext: Context? = null

    fun initIfNeeded(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
    }

    /** Version code of the running app, as last handed in by the caller; 0 until then. */
    @Volatile
    private var appVersion: Long = 0L

    fun setAppVersion(versionCode: Long) {
        appVersion = versionCode
    }

    private fun prefs(name: String): SharedPreferences =
        checkNotNull(appContext) { "Preference.initIfNeeded() was not called" }
            .getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(prefsName: String, key: String, default: String = ""): String =
        prefs(prefsName).getString(key, default) ?: default

    fun getBoolean(prefsName: String, key: String, default: Boolean = false): Boolean =
        prefs(prefsName).getBoolean(key, default)

    fun getLong(prefsName: String, key: String, default: Long = 0L): Long = prefs(prefsName).getLong(key, default)

    fun set(prefsName: String, key: String, value: String) {
        prefs(prefsName).edit().putString(key, value).apply()
    }

    fun set(prefsName: String, key: String, value: Boolean) {
        prefs(prefsName).edit().putBoolean(key, value).apply()
    }

    fun set(prefsName: String, key: String, value: Long) {
        prefs(prefsName).edit().putLong(key, value).apply()
    }

    fun remove(prefsName: String, key: String) {
        prefs(prefsName).edit().remove(key).apply()
    }
}
