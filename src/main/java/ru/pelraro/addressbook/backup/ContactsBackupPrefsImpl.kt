/*
 * Backs ContactsBackupPrefs with the default SharedPreferences, using one key for each property.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import android.preference.PreferenceManager

class ContactsBackupPrefsImpl(context: Context) : ContactsBackupPrefs {

    companion object {
        private const val LAST_BACKUP_PERIOD_KEY = "SystemContactsBackupManager_lastBackupPeriod_key"
        private const val CONTACT_EXPORT_ENABLED = "key_pref_contact_export"
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns -1 until a period has been stored.
     */
    override var lastBackupPeriod: Int
        get() = preferences.getInt(LAST_BACKUP_PERIOD_KEY, -1)
        set(value) {
            // apply() updates memory at once and writes to disk asynchronously, so a read right
            // after the set sees the new value.
            preferences.edit().putInt(LAST_BACKUP_PERIOD_KEY, value).apply()
        }

    /**
     * Export stays off until it is explicitly enabled.
     */
    override var isTurnedOn: Boolean
        get() = preferences.getBoolean(CONTACT_EXPORT_ENABLED, false)
        set(value) {
            preferences.edit().putBoolean(CONTACT_EXPORT_ENABLED, value).apply()
        }
}
