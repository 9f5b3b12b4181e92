package com.vk.toggle.disabler

import android.content.Context
import android.content.SharedPreferences

/**
 * What the crash-based toggle rollback remembers between starts, in SharedPreferences:
 * the first and the last server version seen, versions that crashed, and whether the stable set is in use.
 */
internal class AutoFeatureDisablingSettings(context: Context, storageName: String, appVersion: Int) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("toggle_disabler_$storageName", Context.MODE_PRIVATE)

    init {
        // A new app version may apply its toggles to the stable set once.
        if (prefs.getInt(KEY_APP_VERSION, -1) != appVersion) {
            prefs.edit().putInt(KEY_APP_VERSION, appVersion).putBoolean(KEY_NEW_APP_VERSION, true).apply()
        }
    }

    var startToggleVersion: Int
        get() = prefs.getInt(KEY_START_VERSION, 0)
        set(value) = prefs.edit().putInt(KEY_START_VERSION, value).apply()

    var lastRemoteVersion: Int
        get() = prefs.getInt(KEY_LAST_REMOTE_VERSION, 0)
        set(value) = prefs.edit().putInt(KEY_LAST_REMOTE_VERSION, value).apply()

    var isFallback: Boolean
        get() = prefs.getBoolean(KEY_FALLBACK, false)
        set(value) = prefs.edit().putBoolean(KEY_FALLBACK, value).apply()

    var isNewAppVersion: Boolean
        get() = prefs.getBoolean(KEY_NEW_APP_VERSION, false)
        set(value) = prefs.edit().putBoolean(KEY_NEW_APP_VERSION, value).apply()

    val dangerousVersions: Set<Int>
        get() = prefs.getStringSet(KEY_DANGEROUS, emptySet()).orEmpty().mapNotNull { it.toIntOrNull() }.toSet()

    fun addDangerousVersion(version: Int) {
        prefs.edit().putStringSet(KEY_DANGEROUS, (dangerousVersions + version).map { it.toString() }.toSet()).apply()
    }

    fun isDangerous(version: Int): Boolean = version in dangerousVersions

    private companion object {
        const val KEY_APP_VERSION = "app_version"
        const val KEY_NEW_APP_VERSION = "new_app_version"
        const val KEY_START_VERSION = "start_toggle_version"
        const val KEY_LAST_REMOTE_VERSION = "last_remote_version"
        const val KEY_FALLBACK = "is_fallback"
        const val KEY_DANGEROUS = "dangerous_versions"
    }
}
