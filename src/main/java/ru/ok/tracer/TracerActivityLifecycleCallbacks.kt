/*
 * Counts resumed activities to set the background flag in SessionStateStorage, and forwards
 * activity creation and post-resume moments to TracerEvents.
 */
package ru.ok.tracer

import android.app.Activity
import android.os.Bundle
import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.utils.DefaultActivityLifecycleCallbacks
import ru.ok.tracer.utils.TracerEvents

internal class TracerActivityLifecycleCallbacks(private val stateStorage: SessionStateStorage) : DefaultActivityLifecycleCallbacks {

    private var resumedActivitiesCount = 0
    private var initialized = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // The flag makes the first-activity event fire only once per instance, before the ordinary
        // created event.
        if (!initialized) {
            TracerEvents.reportAppFirstActivityCreated()
            initialized = true
        }
        TracerEvents.reportActivityCreated()
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivitiesCount--
        if (resumedActivitiesCount == 0) {
            stateStorage.setInBackground(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // The check runs before the increment, so only the 0 to 1 step marks foreground. Pause
        // usually precedes the next resume, so switching activities sets background true, then
        // false.
        if (resumedActivitiesCount == 0) {
            stateStorage.setInBackground(false)
        }
        resumedActivitiesCount++
    }

    override fun onActivityPostResumed(activity: Activity) {
        super.onActivityPostResumed(activity)
        TracerEvents.reportActivityPostResumed()
    }
}
