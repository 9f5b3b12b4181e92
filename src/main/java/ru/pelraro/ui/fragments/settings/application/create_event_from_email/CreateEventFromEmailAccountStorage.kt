/*
 * Saves the create-event-from-email flag for one account into shared preferences, under the prefix
 * followed by the login; for login "anna", the key is "create_event_from_email_anna". The default
 * comes from a boolean resource, and @JvmOverloads lets callers pass only the login and the
 * context.
 */
package ru.pelraro.ui.fragments.settings.application.create_event_from_email

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.logic.content.AccountLocalStorage
import ru.pelraro.util.log.Log

class CreateEventFromEmailAccountStorage @JvmOverloads constructor(
    login: String,
    context: Context,
    private val defaultValue: Boolean =
        context.resources.getBoolean(R.bool.create_event_from_email),
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context),
) : AccountLocalStorage<Boolean>(login) {

    private val key: String = KEY_PREFIX + login

    /**
     * A null value stores the default.
     */
    override fun store(value: Boolean?) {
        val data = value ?: defaultValue
        // apply() writes in the background, so the value may not be on disk yet when the log line
        // runs.
        with(preferences.edit()){
            putBoolean(getKey(), data)
            apply()
        }
        LOG.i("State $data for $login has been saved")
    }

    fun getKey(): String = key

    companion object {
        private val LOG = Log.getLog("CreateEventFromEmailAccountStorage")
        private const val KEY_PREFIX = "create_event_from_email_"
    }
}
