package ru.pelraro.ui.fragments.settings.threads

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Records that the mail grouping (threads on or off) of an account was changed on the server, so
 * the account's mail is being loaded again; unset reads as false.
 */
class MailGroupingChangeLocalStorage(context: Context) : ThreadsLocalStorage {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun keyFor(login: String): String = KEY_PREFIX + login

    override fun isEnabled(login: String): Boolean = prefs.getBoolean(keyFor(login), false)

    override fun setEnabled(login: String, enabled: Boolean) {
        prefs.edit().putBoolean(keyFor(login), enabled).apply()
    }

    companion object {
        private const val KEY_PREFIX = "prefs_key_mail_grouping_changed_"
    }
}
