package ru.pelraro.ui.fragments.settings.threads

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

/**
 * Whether threads are turned on for an account. It is the value of the threads preference (the
 * same default shared preferences key), so an unset value gives the app's default.
 */
class ThreadsLocalStorageImpl(context: Context) : ThreadsLocalStorage {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val defaultValue: Boolean = context.resources.getBoolean(R.bool.prefs_threads_enabled_default_value)

    override fun keyFor(login: String): String = ThreadPreferenceActivity.getThreadPreferenceValueKey(login)

    override fun isEnabled(login: String): Boolean = prefs.getBoolean(keyFor(login), defaultValue)

    override fun setEnabled(login: String, enabled: Boolean) {
        prefs.edit().putBoolean(keyFor(login), enabled).apply()
    }
}
