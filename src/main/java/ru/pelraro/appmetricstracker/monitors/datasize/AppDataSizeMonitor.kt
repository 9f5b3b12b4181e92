/*
 * Sends the app's cache, data and total storage sizes as one metric each time the tracker's app
 * state listener fires. The provider is built from the factory on the first callback and reused
 * afterwards. Each callback launches its own coroutine on the tracker's scope.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Collects app's data usage statistics.
 */
class AppDataSizeMonitor(
    private val appMetricsTracker: AppMetricsTracker,
    private val dataSizeInfoProviderFactory: StorageInfoProvider.Factory
) : AppMonitor {

    private val storageInfoProviderLazy = lazy { dataSizeInfoProviderFactory.createStorageInfoProvider() }

    init {
        appMetricsTracker.appStateListener.addListener(::calculateDataSize)
    }

    private fun calculateDataSize(): Job {
        return appMetricsTracker.scope.launch {
            val info = resolveStorageInfoProvider().getStorageInfo()
            // The provider's appSize is reported under data, next to caches and total.
            val mappedInfo = mapOf(
                "caches" to info.cacheSize,
                "data" to info.appSize,
                "total" to info.totalSize
            )

            appMetricsTracker.sendMetric(AppDataSizeMetric(mappedInfo))
        }
    }

    private fun resolveStorageInfoProvider(): StorageInfoProvider {
        return storageInfoProviderLazy.value
    }
}
