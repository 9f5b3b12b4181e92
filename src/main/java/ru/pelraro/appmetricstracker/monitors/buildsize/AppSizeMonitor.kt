/*
 * Reports the app's package size as a metric once per new version code, or on every callback when
 * isDebug is set. The constructor registers the check with the tracker's app state listener. A
 * send runs on the tracker's scope, builds the size provider from the factory on first use, and
 * stores the version code only after sending.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.session.storage.PersistentStorage
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Collects size of application APK.
 * Sends it only if app version changed or in debug mode.
 */
class AppSizeMonitor(
    private val context: Context,
    private val appMetricsTracker: AppMetricsTracker,
    private val appSizeInfoProviderFactory: AppSizeInfoProviderFactory,
    private val persistentStorage: PersistentStorage,
    private val appVersionProvider: AppVersionProvider = AppVersionProvider(context),
    private val isDebug: Boolean
) : AppMonitor {

    private val appSizeInfoProvider: AppSizeInfoProvider by lazy {
        appSizeInfoProviderFactory
            .createProvider()
    }

    init {
        appMetricsTracker.appStateListener.addListener(::trackAppSize)
    }

    private fun trackAppSize() {
        val key = KEY_VERSION_CODE
        // Both values default to -1. If the stored code is 41 and the current one is 42, the size
        // is sent and 42 is stored. If the version cannot be read and nothing is stored, both
        // sides are -1, so the size is sent only in debug.
        val lastVersionCode = persistentStorage.getLong(key, -1L)
        val currentVersionCode = appVersionProvider.versionCode ?: -1L
        if (lastVersionCode != currentVersionCode || isDebug) {
            appMetricsTracker.scope.launch {
                val size = appSizeInfoProvider.getAppSize()
                val metric = AppSizeMetric(size)
                appMetricsTracker.sendMetric(metric)
                persistentStorage.putLong(key, currentVersionCode)
            }
        }
    }

    companion object {
        private const val KEY_VERSION_CODE = "app_version_code"
    }
}
