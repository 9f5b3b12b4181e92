/*
 * Measures the time from app init start to the resume of a target activity and reports it as a
 * StartupMetric. The constructor registers an app-state listener that marks a start time under a
 * shared key, and an onResumed callback on the screen-state listener. On a matching resume, the
 * callback unregisters the screen-state listener, then reads the elapsed time from the same key
 * and sends the metric with the activity's simple class name. The start mark has to be set before
 * that resume for the time to mean anything.
 */
package ru.pelraro.appmetricstracker.monitors.startup

import android.app.Activity

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

class StartupMonitor(
        private val appMetricsTracker: AppMetricsTracker,
        private val config: StartupConfig
) : AppMonitor {

    init {
        appMetricsTracker.appStateListener.addListener(::onAppInitStart)
        val screenStateListenerAdapter = appMetricsTracker.screenStateListener
        screenStateListenerAdapter.setOnResumed { activity ->
            if (shouldTrackActivity(activity)) {
                screenStateListenerAdapter.unregister()
                sendStartupMetric(activity.javaClass.simpleName)
            }
        }
    }

    /**
     * An empty target list accepts every activity. Otherwise the match is on the exact runtime
     * class, so a subclass of a target does not match.
     */
    private fun shouldTrackActivity(activity: Activity): Boolean {
        val targets = config.targetActivities
        return if (targets.isNotEmpty()) {
            targets.contains(activity::class)
        } else {
            true
        }
    }

    private fun sendStartupMetric(pageName: String) {
        // The elapsed time runs from the mark set in onAppInitStart; invalidateTag = false keeps that
        // mark under the key.
        val startUpTime = TimeTracker.measureTime(STARTUP_TIMER_KEY, invalidateTag = false)
        appMetricsTracker.sendMetric(StartupMetric(
                startUpTime = startUpTime,
                page = pageName,
                dataSource = StartupDataSource.NETWORK
        ))
    }

    private fun onAppInitStart() {
        TimeTracker.markStartTime(tag = STARTUP_TIMER_KEY)
    }

    companion object {
        /**
         * The same key links the mark set in onAppInitStart to the measurement in
         * sendStartupMetric.
         */
        private const val STARTUP_TIMER_KEY = "app_startup"
    }

}
