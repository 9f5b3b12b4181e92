/*
 * Reads this app's storage statistics for the current user on the primary storage volume. Both
 * system services are looked up lazily on first use. getStorageStats resolves the primary volume's
 * UUID, then passes it to a query that turns any failure into null.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import androidx.annotation.RequiresApi
import java.util.UUID

@RequiresApi(Build.VERSION_CODES.O)
class DataStatsProvider(
    private val context: Context,
) {
    private val storageStatsManagerLazy: Lazy<StorageStatsManager> = lazy {
        context.getSystemService(StorageStatsManager::class.java)
    }

    private val storageManagerLazy: Lazy<StorageManager> = lazy {
        context.getSystemService(StorageManager::class.java)
    }

    fun getStorageStats(): StorageStats? {
        // first needs some volume to report isPrimary and throws NoSuchElementException otherwise,
        // before any query is made.
        val primaryStorage: StorageVolume = getStorageManager().storageVolumes.first { storageVolume ->
            storageVolume.isPrimary
        }

        // A non-null volume UUID string is parsed as a UUID; a null or unparsable one falls back
        // to StorageManager.UUID_DEFAULT.
        return primaryStorage.uuid?.let { uuidString ->
            runCatching { UUID.fromString(uuidString) }.getOrNull()
        }.run {
            this ?: StorageManager.UUID_DEFAULT
        }.let {
            queryStorageStats(realUuid = it)
        }
    }

    private fun queryStorageStats(realUuid: UUID): StorageStats? {
        // Any exception from queryStatsForPackage is caught and becomes null, which callers treat
        // the same as having no statistics.
        return kotlin.runCatching {
            getStorageStatsManager().queryStatsForPackage(realUuid, context.packageName, Process.myUserHandle())
        }.getOrNull()
    }

    private fun getStorageManager(): StorageManager = storageManagerLazy.value

    private fun getStorageStatsManager(): StorageStatsManager = storageStatsManagerLazy.value

    private companion object
}
