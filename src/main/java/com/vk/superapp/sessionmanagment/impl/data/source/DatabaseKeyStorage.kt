/*
 * Stores encryption keys as blobs in the keys table of KeyStorageSQLiteHelper, one row per alias,
 * behind the KeyStorage interface. getKey queries the readable database and putKey upserts through
 * the writable one. Both catch every exception and pass it to report, which logs it and sends an
 * error stat with the action "KS_get_key" or "KS_put_key". Callers therefore never see a failure:
 * a failed read looks like a missing key, and a failed write is silent.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.vk.core.preference.crypto.KeyStorage
import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace

/**
 * Encryption keys kept in [KeyStorageSQLiteHelper]; failures are logged and reported with a "KS_" action.
 */
internal class DatabaseKeyStorage(
    private val dbHelper: KeyStorageSQLiteHelper,
    private val statInteractor: SessionStatInteractor
) : KeyStorage {

    /**
     * Only the first row is read, and alias is the table's primary key, so there is at most one. A
     * missing alias and a failed query both give null.
     */
    override fun getKey(alias: String): ByteArray? = try {
        dbHelper.readableDatabase.query(
            KeyStorageSQLiteHelper.TABLE_KEYS, arrayOf(KeyStorageSQLiteHelper.COLUMN_KEY),
            "${KeyStorageSQLiteHelper.COLUMN_ALIAS} = ?", arrayOf(alias), null, null, null
        ).use { if (it.moveToFirst()) it.getBlob(0) else null }
    } catch (e: Exception) {
        report("get_key", e)
        null
    }

    override fun putKey(alias: String, key: ByteArray) {
        try {
            val values = ContentValues().apply {
                put(KeyStorageSQLiteHelper.COLUMN_ALIAS, alias)
                put(KeyStorageSQLiteHelper.COLUMN_KEY, key)
            }
            // CONFLICT_REPLACE makes this an upsert: a second put for the same alias replaces the
            // old row with the new key.
            dbHelper.writableDatabase.insertWithOnConflict(
                KeyStorageSQLiteHelper.TABLE_KEYS, null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (e: Exception) {
            report("put_key", e)
        }
    }

    private fun report(tag: String, e: Exception) {
        L.e(e)
        statInteractor.sendError(mapOf("action" to "KS_$tag", "stacktrace" to e.partStackTrace()))
    }
}
