/*
 * Converts platform storage statistics into app, cache and total byte counts, all zero when no
 * statistics are available.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage

import android.app.usage.StorageStats
import ru.pelraro.appmetricstracker.internal.utils.isAndroid12OrLater
import ru.pelraro.appmetricstracker.monitors.datasize.AppStorageInfo
import ru.pelraro.appmetricstracker.monitors.datasize.StorageInfoProvider

internal class NewStorageInfoProvider(private val dataStatsProvider: DataStatsProvider) : StorageInfoProvider {
    override fun getStorageInfo(): AppStorageInfo {
        val storageStats: StorageStats? = dataStatsProvider.getStorageStats()
        // dataBytes includes cacheBytes, so the cache is removed here and counted once in
        // cacheSize. For example, data 100, cache 30 and external cache 10 give app 70, cache 40
        // and total 110.
        val appSize: Long = storageStats?.dataBytes?.minus(storageStats.cacheBytes) ?: 0
        val cacheSize: Long = storageStats?.let { stats ->
            var result = stats.cacheBytes
            // externalCacheBytes exists only from API 31, so earlier versions count the internal
            // cache alone.
            if (isAndroid12OrLater()) {
                result += stats.externalCacheBytes
            }
            result
        } ?: 0
        return AppStorageInfo(appSize = appSize, cacheSize = cacheSize, totalSize = appSize + cacheSize)
    }
}
