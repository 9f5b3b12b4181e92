/*
 * Measures app storage by sizing directories directly: the data directory gives the app size, and
 * all external cache directories together give the cache size.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.oldstorage

import android.content.Context
import androidx.core.content.ContextCompat
import ru.pelraro.appmetricstracker.monitors.common.calculateSize
import ru.pelraro.appmetricstracker.monitors.datasize.AppStorageInfo
import ru.pelraro.appmetricstracker.monitors.datasize.StorageInfoProvider

internal class OldStorageInfoProvider(
    private val context: Context,
) : StorageInfoProvider {
    override fun getStorageInfo(): AppStorageInfo {
        val appSize: Long = ContextCompat.getDataDir(context)?.calculateSize() ?: 0
        // getExternalCacheDirs can hold null entries for storage that is currently unavailable, so
        // those are dropped before summing.
        val cacheSize: Long = ContextCompat.getExternalCacheDirs(context).filterNotNull().sumOf { it.calculateSize() }
        return AppStorageInfo(appSize = appSize, cacheSize = cacheSize, totalSize = appSize + cacheSize)
    }

    private companion object
}
