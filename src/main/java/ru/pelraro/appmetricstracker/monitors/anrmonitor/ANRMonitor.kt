/*
 * Watches for ANRs by creating and starting an ANRWatchDog when the tracker's app state listener
 * fires, but only if tracking is enabled in the config. The watchdog reports through two
 * callbacks. The early-detection callback passes the error and the latest screen to the optional
 * config hook. The other callback sends an AnrMetric through the tracker. stopWatchdog interrupts
 * the watchdog.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.util.Log
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.latestscreen.LatestScreenProvider
import ru.pelraro.appmetricstracker.monitors.AppMonitor

internal class ANRMonitor(
    private val metricsTracker: AppMetricsTracker,
    private val config: AnrConfig,
    private val latestScreenProvider: LatestScreenProvider,
) : AppMonitor {
    /**
     * Stays null until onAppInit runs, so stopWatchdog does nothing before then.
     */
    private var watchDog: ANRWatchDog? = null

    init {
        if (config.isAnrTrackingEnabled){
            // With tracking disabled no listener is added, so no watchdog is ever created.
            metricsTracker.appStateListener.addListener(::onAppInit)
        }
    }

    private fun onAppInit() {
        watchDog = ANRWatchDog(
            timeoutInterval = config.anrTimeoutMs,
            appStateChecker = object : ANRWatchDog.AppStateChecker {
                // The tracker's flags are read on every call, not captured when the watchdog is
                // built.
                override fun isRunning(): Boolean {
                    return metricsTracker.isRunning
                }

                override fun isInitialized(): Boolean {
                    return metricsTracker.isInitialized
                }
            },
        ).apply {
            setANRListener(::sendAnrReport)
                .setANRJustDetectedListener(::sendAnrJustDetectedReport)
                .setInterruptionListener { Log.e("ANR", "Watchdog interrupted") }
                .start()
        }
    }

    private fun sendAnrJustDetectedReport(anrError: ANRError) {
        val latestScreen = latestScreenProvider
            .latestScreen()
        // When no hook is configured, the early detection is dropped.
        config.onAnrJustDetect?.invoke(anrError, latestScreen)
    }

    private fun sendAnrReport(anrError: ANRError) {
        val latestScreen = latestScreenProvider
            .latestScreen()


        // Only the duration and flags from the error go into the metric, not its stack trace.
        metricsTracker.sendMetric(
            AnrMetric(
                anrError.duration,
                latestScreen,
                anrError.isInBackground,
                anrError.isAppComponentsInitialized,
            ),
        )
    }

    fun stopWatchdog() {
        watchDog?.interrupt()
    }
}
