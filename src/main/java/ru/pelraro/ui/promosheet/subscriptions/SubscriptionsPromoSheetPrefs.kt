/*
 * Stores per-account state for the subscriptions promo in one private SharedPreferences file,
 * putting the login in front of every key so that several accounts can share the file. It keeps an
 * unread count, a disabled flag, the last applied config version and a shown counter.
 * resetIfNewVersion turns the promo back on and zeroes the counter when a higher config version
 * arrives, and markChoiceMade turns it off until then.
 */
package ru.pelraro.ui.promosheet.subscriptions

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.log.Log

class SubscriptionsPromoSheetPrefs(
    private val context: Context,
    private val login: String
) {

    private val sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The key is the login followed by the suffix, so login "user" reads "usershowed_count", and
     * the value is 0 when it was never written.
     */
    val shownCount: Int get() = sharedPrefs.getInt(login + PREF_COUNT, 0)

    fun setUnreadCount(unreadMessageCount: Long) {
        LOG.d("Save unread count for user=$login")
        sharedPrefs.edit().putLong(login + PREF_UNREAD, unreadMessageCount).apply()
    }

    fun resetIfNewVersion(confVersion: Int) {
        LOG.d("User = $login prepare reset state $confVersion")
        // A version of zero or below never resets anything. For example, with stored 2 and
        // confVersion 3 it writes 3, clears the disabled flag and zeroes the count, and a later
        // call with 3 or 2 returns early.
        if (confVersion <= 0) {
            return
        }
        val oldVersion = sharedPrefs.getInt(login + PREF_VERSION, 0)
        if (oldVersion >= confVersion) {
            return
        }
        LOG.d("User = $login start reseting state $confVersion")
        sharedPrefs.edit().putInt(login + PREF_VERSION, confVersion).apply()
        sharedPrefs.edit().putBoolean(login + PREF_IS_DISABLED, false).apply()
        sharedPrefs.edit().putInt(login + PREF_COUNT, 0).apply()
        LOG.i("User = $login state reseted")
    }

    fun markChoiceMade() {
        LOG.i("User=$login made his choice")
        sharedPrefs.edit().putBoolean(login + PREF_IS_DISABLED, true).apply()
    }

    fun incrementShownCount() {
        // Reads the current count through shownCount and writes that value plus one with apply.
        sharedPrefs.edit().putInt(login + PREF_COUNT, shownCount + 1).apply()
    }

    fun isDisabled(): Boolean {
        val isDisabled = sharedPrefs.getBoolean(login + PREF_IS_DISABLED, false)
        LOG.d("Is user=$login already select button or disabled $isDisabled")
        return isDisabled
    }

    fun getUnreadCount(): Long {
        LOG.d("Get unread count from user=$login")
        // Returns CONTACTS_NOT_INITIALIZED (-1) when no count has been saved for this login.
        return sharedPrefs.getLong(login + PREF_UNREAD, CONTACTS_NOT_INITIALIZED)
    }

    fun getLogin(): String {
        return login
    }

    fun clearAll() {
        LOG.i("Cleaned for user $login")
        sharedPrefs.edit()
                .remove(login + PREF_UNREAD)
                .remove(login + PREF_IS_DISABLED)
                .remove(login + PREF_VERSION)
                .remove(login + PREF_COUNT)
                .apply()
    }

    companion object {
        private val LOG = Log.getLog("SubscriptionsPromoSheetPrefs")

        private const val PREF_NAME = "subscriptions_promo_sheet_prefs"
        private const val PREF_UNREAD = "unread_message_count"
        private const val PREF_IS_DISABLED = "is_disabled"
        private const val PREF_VERSION = "config_version"
        private const val PREF_COUNT = "showed_count"

        const val CONTACTS_NOT_INITIALIZED = -1L
    }
}
