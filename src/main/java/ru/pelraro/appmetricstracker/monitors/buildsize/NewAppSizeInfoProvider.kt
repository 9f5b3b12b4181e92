/*
 * Returns the app's byte count from the storage statistics supplied by a DataStatsProvider.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.os.Build
import androidx.annotation.RequiresApi
import ru.pelraro.appmetricstracker.monitors.datasize.newstorage.DataStatsProvider

/**
 * [AppSizeInfoProvider] for android versions >= O.
 * Uses [DataStatsProvider].
 */
@RequiresApi(Build.VERSION_CODES.O)
class NewAppSizeInfoProvider(private val storageManager: DataStatsProvider) : AppSizeInfoProvider {

    override fun getAppSize(): Long {
        val stats = storageManager.getStorageStats()
        // When no stats are available, the size is reported as 0 rather than failing.
        return stats?.appBytes ?: 0
    }
}
