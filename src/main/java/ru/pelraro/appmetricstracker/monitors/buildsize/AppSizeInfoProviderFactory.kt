/*
 * Picks how app size is measured: on Oreo or later a provider backed by DataStatsProvider,
 * otherwise OldAppSizeInfoProvider built straight from the context.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context
import ru.pelraro.appmetricstracker.internal.utils.isOreoOrLater
import ru.pelraro.appmetricstracker.monitors.datasize.newstorage.DataStatsProvider

class AppSizeInfoProviderFactory(private val context: Context) {

    fun createProvider(): AppSizeInfoProvider {
        return if (isOreoOrLater()) {
            NewAppSizeInfoProvider(DataStatsProvider(context))
        } else {
            OldAppSizeInfoProvider(context)
        }
    }
}
