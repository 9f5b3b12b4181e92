/*
 * Keeps a boolean flag for each email in a private SharedPreferences file, under a key made of a
 * fixed prefix plus the email.
 */
package ru.pelraro.registration.ui.vkid

import android.content.Context
import android.content.SharedPreferences

class UserRegisteredByVKIDHolder(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * A null email gives a key ending in "null".
     */
    private fun getPrefKey(email: String?): String {
        return WAS_BIND_KEY + email
    }

    fun clear() {
        // Removes the flags for all emails; apply writes asynchronously.
        prefs.edit().clear().apply()
    }

    fun getWasBindFor(email: String): Boolean {
        // An email with no stored flag reads as false.
        return prefs.getBoolean(getPrefKey(email), false)
    }

    fun setWasBindFor(email: String?, wasBind: Boolean) {
        prefs.edit().putBoolean(getPrefKey(email), wasBind).apply()
    }

    companion object {
        private const val PREF_NAME = "vkid_registration_was_bind_pref"
        private const val WAS_BIND_KEY = "vkid_registration_was_bind_for_"
    }
}
