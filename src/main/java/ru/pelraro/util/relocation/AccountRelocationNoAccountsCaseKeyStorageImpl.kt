/*
 * Keeps relocation keys as strings in the default shared preferences, one entry per name. Writes
 * always go under the configured relocationKey, while reads can target any name.
 */
package ru.pelraro.util.relocation

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import ru.pelraro.util.log.Log

class AccountRelocationNoAccountsCaseKeyStorageImpl(
    context: Context,
    private val relocationKey: String = DEFAULT_RELOCATION_KEY
) : AccountRelocationNoAccountsCaseKeyStorage {

    init {
        if (relocationKey == DEFAULT_RELOCATION_KEY) {
            log.d("Using default relocation key: $relocationKey")
        } else {
            log.d("Using custom relocation key: $relocationKey")
        }
    }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getKey(): String? {
        return getValueForRelocation(relocationKey)
    }

    override fun getValueForRelocation(relocation: String): String? {
        return preferences.getString(relocation, null)
    }

    /**
     * This always reads the default name, so it returns the same value as getKey only when no
     * custom relocationKey was passed.
     */
    override fun getGlobalRelocationKey(): String? {
        return getValueForRelocation(DEFAULT_RELOCATION_KEY)
    }

    override fun saveKey(key: String) {
        // apply() makes the value visible in memory at once and writes it to disk asynchronously.
        preferences.edit().putString(relocationKey, key).apply()
    }

    private companion object {
        private const val DEFAULT_RELOCATION_KEY = "account+relocation+key"
        private val log = Log.getLog("AccountRelocationKeyStorage")
    }
}
