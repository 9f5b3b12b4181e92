/*
 * Rewrites one default shared preference from legacy to leeloo and leaves the database untouched.
 * A missing key or any other stored value makes migrate return early with no write, and apply()
 * saves the change asynchronously.
 */
package ru.pelraro.data.migration

import android.content.Context
import android.preference.PreferenceManager
import org.sqlite.database.sqlite.SQLiteDatabase

class From210To211(context: Context) : MigrationWithContext(context), Migration {

    companion object {
        private const val LEGACY = "legacy"
        private const val LEELOO = "leeloo"
        private const val KEY = "key_pref_dark_theme_enabled_from"
    }

    override fun migrate(database: SQLiteDatabase) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key = sharedPreferences.getString(KEY, null)
            ?.takeIf { it == LEGACY } ?: return
        sharedPreferences.edit().run { putString(KEY, LEELOO) }.apply()
    }
}
