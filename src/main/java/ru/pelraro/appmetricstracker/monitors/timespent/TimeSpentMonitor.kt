package ru.pelraro.appmetricstracker.monitors.timespent

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

/**
 * Counts the time the app spends in the foreground: a session runs from entering the foreground
 * to going to the background.
 */
class TimeSpentMonitor(appMetricsTracker: AppMetricsTracker, sessionFactory: TimeSpentSessionFactory) : AppMonitor {

    private val tracker = sessionFactory.createTracker()

    init {
        appMetricsTracker.appStateListener
            ?.setOnForeground { tracker.trackSession() }
            ?.setOnBackground { tracker.finishTimeSpentTracking() }
    }
}
