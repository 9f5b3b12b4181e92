/*
 * Keeps a trusted hash in three stores: account entries from the account repository, a one-row
 * SQLite table, and a legacy shared-preferences file that is only read and cleared. At
 * construction a task is handed to the given executor that copies any preferences hash into the
 * database and account stores and then wipes the preferences. Reads try preferences, then the
 * database, then accounts. Writes go to accounts and the database, and clearing wipes all three
 * stores.
 */
package com.vk.auth

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import androidx.annotation.WorkerThread
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.main.TrustedHashProvider
import com.vk.core.extensions.getStringOrNull
import com.vk.dto.common.id.UserId
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.ExecutorService

class DefaultTrustedHashProvider(
    private val appContext: Context,
    migrationExecutor: ExecutorService
) : TrustedHashProvider {

    /**
     * Common contract for the three backends, so the provider can read, write and clear each of
     * them the same way.
     */
    private interface TrustedHashStorage {
        fun get(): String?

        fun save(trustedHash: String?)

        fun clear()
    }

    private inner class AccountStorage : TrustedHashStorage {
        private val repository = AccountManagerFactory().repository { appContext }

        override fun clear() {
            // If the repository or its account list is null, nothing is cleared; otherwise every
            // account is written back with a null hash.
            val allAccounts = repository?.getAllAccounts() ?: return
            allAccounts.map {
                it.copy(trustedHash = null)
            }.forEach {
                repository.updateData(it)
            }
        }

        override fun get(): String? {
            // Returns the hash of the first account whose hash is not null or blank, so accounts
            // with blank hashes are skipped.
            val repo = repository ?: return null
            return repo
                .getAllAccounts()
                ?.firstOrNull { !it.trustedHash.isNullOrBlank() }
                ?.trustedHash
        }

        override fun save(trustedHash: String?) {
            val repo = repository ?: return
            // Only the first account receives the hash; with no accounts the value is silently
            // dropped.
            val data = repo.getAllAccounts()?.firstOrNull() ?: return
            repo.updateData(data.copy(trustedHash = trustedHash))
        }
    }

    private inner class PreferencesStorage : TrustedHashStorage {
        private val preferences by lazy {
            appContext.getSharedPreferences("2fa", Context.MODE_PRIVATE)
        }

        private val preferenceKey by lazy { "trusted_hash" }

        /**
         * Clears every key in the "2fa" preferences file, not only the trusted hash key.
         */
        override fun clear() {
            preferences
                .edit()
                .clear()
                .apply()
        }

        override fun get(): String? {
            return preferences.getString(preferenceKey, null)
        }

        override fun save(trustedHash: String?) {
            // The provider never routes saves here, so this store can only shrink through
            // migration or clearing.
            throw NotImplementedError("It is deprecated")
        }
    }

    private inner class DatabaseStorage : TrustedHashStorage {

        private val dbHelper by lazy { DbHelper(appContext) }

        override fun clear() {
            dbHelper.writableDatabase.let { db ->
                db.delete(DbHelper.Constants.TABLE_NAME, null, null)
            }
        }

        override fun get(): String? {
            // Any failure while reading is logged and reported as no hash, so the provider's get
            // falls through to account storage.
            return try {
                return readHashSync()
            } catch (t: Throwable) {
                WebLogger.e(t)
                null
            }
        }

        override fun save(trustedHash: String?) {
            val values = ContentValues().apply {
                // Writing with the fixed _ID 1 through replace keeps at most one row, and each
                // save overwrites it. Saving null stores a NULL hash, which later reads as no
                // hash.
                put(BaseColumns._ID, 1)
                put(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH, trustedHash)
            }
            dbHelper.writableDatabase.let { db ->
                db.replace(DbHelper.Constants.TABLE_NAME, null, values)
            }
        }

        private fun readHashSync(): String? {
            return dbHelper.readableDatabase.let { db ->
                val projection = arrayOf(
                    BaseColumns._ID,
                    DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH
                )
                val sortOrder: String? = null

                val selection: String? = null
                val selectionArgs: Array<String>? = null
                db.query(
                    DbHelper.Constants.TABLE_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val hash = cursor.getStringOrNull(DbHelper.Constants.COLUMN_NAME_TRUSTED_HASH)
                        hash
                    } else {
                        null
                    }
                }
            }
        }
    }

    private val databaseStorage by lazy { DatabaseStorage() }
    private val preferencesStorage by lazy { PreferencesStorage() }
    private val accountStorage by lazy { AccountStorage() }

    init {
        // Migration runs asynchronously, so get may be called before it finishes; that is why get
        // still checks preferences first.
        migrationExecutor.submit(Runnable {
            migrate()
        })
    }

    @WorkerThread
    override fun get(): String? {
        val preferencesHash = preferencesStorage.get()
        if (preferencesHash != null)
            return preferencesHash

        val databaseHash = databaseStorage.get()
        // A hash found only in the database is copied into the first account, so later reads can
        // be served from account storage as well.
        if (databaseHash != null) {
            accountStorage.save(databaseHash)
            return databaseHash
        }

        // Reached only when neither preferences nor the database holds a hash.
        return accountStorage.get()
    }

    @WorkerThread
    override fun save(uid: UserId, trustedHash: String?) {
        // Both current stores are written, so either one can serve a later read.
        accountStorage.save(trustedHash)
        databaseStorage.save(trustedHash)
    }

    @WorkerThread
    override fun clearAll() {
        // Preferences are cleared too, so a hash that has not yet been migrated is not returned by
        // a later get.
        preferencesStorage.clear()
        accountStorage.clear()
        databaseStorage.clear()
    }

    // Moves a hash left in the legacy preferences into the database and account storages.
    private fun migrate() {
        val hash = preferencesStorage.get() ?: return
        databaseStorage.save(hash)
        accountStorage.save(hash)
        preferencesStorage.clear()
    }

    private class DbHelper(context: Context) : SQLiteOpenHelper(context, Constants.DB_NAME, null, Constants.VERSION) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Any version change drops the table and recreates it empty, which discards the stored
            // hash.
            db.execSQL(Constants.SQL_DROP_TABLE)
            db.execSQL(Constants.SQL_CREATE_TABLE)
        }

        object Constants : BaseColumns {
            const val VERSION = 1
            const val TABLE_NAME = "trusted_hashes"
            const val COLUMN_NAME_TRUSTED_HASH = "trusted_hash"
            const val DB_NAME = "2fa.db"

            val SQL_CREATE_TABLE = """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    ${BaseColumns._ID} INTEGER PRIMARY KEY,
    $COLUMN_NAME_TRUSTED_HASH TEXT
) """

            const val SQL_DROP_TABLE = "DROP TABLE IF EXISTS $TABLE_NAME"
        }
    }
}
