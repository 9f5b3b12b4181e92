/*
 * Stores one opt-out flag in SharedPreferences: after dontShowWarning writes true under the given
 * key, shouldShowWarning returns false. A key that was never written reads as false, so the
 * warning is shown by default.
 */
package ru.pelraro.ui.clicker

import android.content.Context
import android.content.SharedPreferences

import ru.pelraro.ui.fragments.mailbox.mailview.clicker.ClickerWarningStorage

class ClickerWarningSharedPreferencesStorageImpl(
    private val sharedPreferences: SharedPreferences,
    private val key: String
) : ClickerWarningStorage {
    override fun dontShowWarning() {
        sharedPreferences.edit().putBoolean(key, true).apply()
    }

    override fun shouldShowWarning(): Boolean {
        return !sharedPreferences.getBoolean(key, false)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, key: String): ClickerWarningSharedPreferencesStorageImpl {
            // Every instance uses this one private preferences file, so separate keys keep
            // separate flags.
            val sharedPreferences = context.getSharedPreferences("url_access_event_opener", Context.MODE_PRIVATE)
            return ClickerWarningSharedPreferencesStorageImpl(sharedPreferences, key)
        }
    }
}
