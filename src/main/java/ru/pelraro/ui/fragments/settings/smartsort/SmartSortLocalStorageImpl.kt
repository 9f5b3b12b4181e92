/*
 * Stores per-account smart sort switches as booleans in the app's default shared preferences, each
 * under a key made of a type-specific prefix followed by the login. Writes use apply, so they are
 * saved asynchronously. Reads fall back to false when a key was never written, so every type
 * starts disabled and not limited to folders.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SmartSortLocalStorageImpl(context: Context) : SmartSortLocalStorage {

    companion object {
        /**
         * Unlike the other keys, this one is not built from a MetaThreadType prefix.
         */
        @JvmStatic
        fun enabledValueKeyOf(login: String) =
            "prefs_key_meta_threads_enabled_value_$login"

        @JvmStatic
        fun toMyselfEnabledKeyOf(login: String): String =
            "${MetaThreadType.TO_MYSELF.isEnabledKeyPrefix}$login"
    }

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    private fun enabledKey(type: MetaThreadType, login: String): String =
        "${type.isEnabledKeyPrefix}$login"

    private fun showInFoldersKey(type: MetaThreadType, login: String): String =
        "${type.isShowInFoldersKeyPrefix}$login"

    override fun setEnabled(type: MetaThreadType, login: String, enabled: Boolean) {
        prefs.edit().putBoolean(enabledKey(type, login), enabled).apply()
    }

    override fun setShowInFoldersOnly(type: MetaThreadType, login: String, value: Boolean) {
        prefs.edit().putBoolean(showInFoldersKey(type, login), value).apply()
    }

    override fun isEnabled(type: MetaThreadType, login: String): Boolean =
        prefs.getBoolean(enabledKey(type, login), false)

    override fun isShowInFoldersOnly(type: MetaThreadType, login: String): Boolean =
        prefs.getBoolean(showInFoldersKey(type, login), false)
}
