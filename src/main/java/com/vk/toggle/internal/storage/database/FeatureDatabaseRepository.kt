/*
 * Stores feature toggle values and meta entries in the database, each row keyed by a name and a
 * storage name. A boolean flag routes value calls to either the user table or the app table. Every
 * write is queued on the write executor, while reads query the DAOs directly on the calling
 * thread, so a read issued right after a write may not yet see it.
 */
package com.vk.toggle.internal.storage.database

import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.database.toggle.ToggleValueDao
import com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleDao
import com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueDao
import com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueDao
import java.io.IOException
import java.util.concurrent.Executor

internal class FeatureDatabaseRepository(
    private val database: FeatureDatabase,
    private val writeExecutor: Executor,
) : FeatureRepository {

    override fun insertValue(userValue: Boolean, name: String, value: String, storageName: String) {
        // The call returns at once, and the row exists only after the executor runs this action.
        runOnWriteExecutor {
            valueDao(userValue).insert(name, value, storageName)
        }
    }

    override fun insertMeta(name: String, value: String, storageName: String) {
        runOnWriteExecutor {
            metaToggleDao.insert(name, value, storageName)
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the writes.
     */
    override fun readValueFrom(userValue: Boolean, name: String, storageName: String): String? =
        valueDao(userValue).readValue(name, storageName)

    override fun readMeta(name: String, storageName: String): String? =
        metaToggleDao.readValue(name, storageName)

    /**
     * Ignores the user/app flag and deletes the key from both tables; the transaction keeps the
     * two deletions together.
     */
    override fun removeValue(key: String, storageName: String) {
        runOnWriteExecutor {
            database.runInTransaction {
                userToggleValueDao.clear(key, storageName)
                appToggleValueDao.clear(key, storageName)
            }
        }
    }

    override fun removeValue(userValue: Boolean, key: String, storageName: String) {
        runOnWriteExecutor {
            valueDao(userValue).clear(key, storageName)
        }
    }

    /**
     * Each row is reduced to a name-to-value pair, and its storage name is dropped.
     */
    override fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>> {
        return valueDao(userValue).readValues(storageName).map { it.name to it.value }
    }

    override fun clearAll(storageName: String) {
        runOnWriteExecutor {
            // Meta, user and app rows for the storage name are removed inside one transaction, so
            // the three deletions are applied together.
            database.runInTransaction {
                metaToggleDao.clear(storageName)
                userToggleValueDao.clear(storageName)
                appToggleValueDao.clear(storageName)
            }
        }
    }

    @Throws(IOException::class)
    fun close() {
        database.close()
    }

    /**
     * For example, valueDao(true) gives the user table DAO and valueDao(false) gives the app table
     * DAO.
     */
    private fun valueDao(userValue: Boolean): ToggleValueDao = if (userValue) {
        userToggleValueDao
    } else {
        appToggleValueDao
    }

    // Writes are performed asynchronously on the write executor.
    private fun <Result> runOnWriteExecutor(action: () -> Result) {
        writeExecutor.execute { action() }
    }

    /**
     * Each DAO is fetched once when the repository is constructed and is then reused by every
     * call.
     */
    private val metaToggleDao: MetaToggleDao = database.metaToggleDao()
    private val userToggleValueDao: UserToggleValueDao = database.userToggleValueDao()
    private val appToggleValueDao: AppToggleValueDao = database.appToggleValueDao()
}
