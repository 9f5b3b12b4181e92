/*
 * Stores and reads strings in a private SharedPreferences file: an app version and an update link
 * under fixed keys, and scheme or host entries under keys the caller chooses.
 */
package ru.pelraro.utils

import android.content.Context
import android.content.SharedPreferences

class DynamicHostProviderSharedPreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getAppVersion(): Int? {
        var appVersion: Int? = null
        val versionStr = preferences.getString(APP_VERSION, null)
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException
        // instead of returning null.
        if (versionStr != null) appVersion = Integer.parseInt(versionStr)
        return appVersion
    }

    fun getLinkUpdate(): String? = preferences.getString(LINK_UPDATE, null)

    /**
     * A missing key yields an empty string here, while the other getters yield null.
     */
    fun getValue(key: String): String? = preferences.getString(key, "")

    fun saveSchemeOrHost(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        private const val PREFERENCES_NAME = "dynamic_hosts"
        private const val APP_VERSION = "android_app_version"
        private const val LINK_UPDATE = "android_link_update"
    }
}
