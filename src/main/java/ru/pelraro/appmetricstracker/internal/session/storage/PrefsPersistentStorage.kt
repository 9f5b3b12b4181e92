/*
 * Backs PersistentStorage with a private SharedPreferences file, storing and reading long values
 * by key.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import android.content.Context

internal class PrefsPersistentStorage(context: Context) : PersistentStorage {
    private val prefs = context.getSharedPreferences("app_metric_tracker_prefs", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk asynchronously, but reads made right after still see the new value;
     * the store itself is returned for chaining.
     */
    override fun putLong(key: String, value: Long): PersistentStorage = apply {
        prefs.edit().putLong(key, value).apply()
    }

    override fun getLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }

    companion object
}
