/*
 * Abstracts how the app's storage sizes are read, with a factory that picks an implementation by
 * platform version.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

import android.content.Context
import ru.pelraro.appmetricstracker.internal.utils.isOreoOrLater
import ru.pelraro.appmetricstracker.monitors.datasize.newstorage.DataStatsProvider
import ru.pelraro.appmetricstracker.monitors.datasize.newstorage.NewStorageInfoProvider
import ru.pelraro.appmetricstracker.monitors.datasize.oldstorage.OldStorageInfoProvider

/**
 * Provides info about existing data size.
 */
interface StorageInfoProvider {

    fun getStorageInfo(): AppStorageInfo

    class Factory(private val context: Context) {

        /**
         * When isOreoOrLater() returns true, the stats-based NewStorageInfoProvider is used;
         * otherwise OldStorageInfoProvider. Each call builds a new instance.
         */
        fun createStorageInfoProvider(): StorageInfoProvider = if (isOreoOrLater()) {
            NewStorageInfoProvider(DataStatsProvider(context))
        } else {
            OldStorageInfoProvider(context)
        }
    }
}
