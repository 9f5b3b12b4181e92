/*
 * Reports whether a session crashed. When the tracker's app state listener fires, it sends a
 * non-crash metric and installs itself as the default uncaught exception handler. A later uncaught
 * exception on any thread sends a crash metric, then passes the error to the handler that was
 * installed before.
 */
package ru.pelraro.appmetricstracker.monitors.session

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

internal class CrashMonitor internal constructor(
    private val tracker: AppMetricsTracker,
) : AppMonitor, Thread.UncaughtExceptionHandler {
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    private fun reportCrash() {
        tracker.sendMetric(SessionCrashMetric(true))
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        // The metric is sent before delegating, so it goes out even if the chained handler never
        // returns.
        reportCrash()
        // This is null when no default handler existed, and then only the report happens.
        previousHandler?.uncaughtException(thread, error)
    }

    init {
        tracker.appStateListener.addListener(object : () -> Unit {
            override fun invoke() {
                tracker.sendMetric(SessionCrashMetric(false))
                // register as the default handler, keeping the previous one to chain to
                previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(this@CrashMonitor)
            }
        })
    }
}
