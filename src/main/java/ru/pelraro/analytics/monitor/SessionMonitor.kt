/*
 * Hooks session tracking into the tracker's screen-state listener when one exists. Activity
 * creation sets the cold or warm state and records the first non-splash activity, and each
 * activity start adds to the entry counts. With no listener, none of these hooks is installed.
 */
package ru.pelraro.analytics.monitor

import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.appmetricstracker.monitors.AppMonitor

class SessionMonitor(metricsTracker: AppMetricsTracker) : BaseSessionMonitor(), AppMonitor {

    init {
        listenSessionState(metricsTracker)
        listenFirstEnteredActivity(metricsTracker)
        listenEnteredActivities(metricsTracker)
    }

    override fun stop() {
        super.stop()
    }

    private fun listenEnteredActivities(metricsTracker: AppMetricsTracker) {
        metricsTracker.screenStateListener?.setOnStarted { activity ->
            addEnteredActivity(activity::class.java)
        }
    }

    private fun listenFirstEnteredActivity(metricsTracker: AppMetricsTracker) {
        // The adapter is unregistered once a first activity has been recorded; splash-screen
        // creations leave it registered.
        val adapter = metricsTracker.screenStateListener ?: return
        adapter.setOnCreated { activity, savedInstanceState ->
            val activityClass = activity::class.java
            if (updateFirstEnteredActivity(activityClass)) {
                adapter.unregister()
            }
        }
    }

    private fun listenSessionState(metricsTracker: AppMetricsTracker) {
        val adapter = metricsTracker.screenStateListener ?: return
        adapter.setOnCreated { activity, savedInstanceState ->
            TimeTracker.markStartTime("first_activity_create")
            // The time is measured for this mark against the recorded start time of the
            // application-init-end mark. The result sets the state through updateInitState, and
            // the adapter is then unregistered after this single creation.
            val spentTimeToForeground = TimeTracker.measureTime("first_activity_create",
                TimeTracker.getStartTime("mail_application_init_end"),
                false)
            updateInitState(spentTimeToForeground)
            adapter.unregister()
        }
    }
}
