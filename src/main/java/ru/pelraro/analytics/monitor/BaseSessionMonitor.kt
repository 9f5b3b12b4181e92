/*
 * Tracks how a session started and which activities it has shown. Subclasses feed it activity
 * classes and the measured time to reach the foreground, and callers then ask whether an activity
 * was entered exactly once or was the first one shown. The state starts as COLD and changes only
 * through updateInitState.
 */
package ru.pelraro.analytics.monitor

import android.app.Activity
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.util.log.Log

abstract class BaseSessionMonitor {

    enum class State(val eventName: String) {
        COLD("cold"),
        WARM("warm")
    }

    var initState: State = State.COLD
        private set

    private var firstEnteredActivity: Class<out Activity>? = null

    /**
     * Entry count per activity class; a class missing from the map counts as zero.
     */
    private val enteredActivities = mutableMapOf<Class<out Activity>, Int>()

    protected fun<T : Activity> addEnteredActivity(activityClass: Class<T>) {
        val enteredCount = enteredActivities[activityClass] ?: 0
        enteredActivities[activityClass] = enteredCount + 1
    }

    fun <T : Activity> enteredActivityOnce(activityClass: Class<T>): Boolean {
        // Elvis binds tighter than ==, so this reads (count ?: 0) == 1: true only for exactly one
        // entry, and false for zero or for two or more.
        return enteredActivities[activityClass] ?: 0 == 1
    }

    protected fun <T : Activity> updateFirstEnteredActivity(activityClass: Class<T>) : Boolean {
        // Only the first non-splash class is kept; later calls, and calls for the splash screen
        // itself, return false.
        if (firstEnteredActivity == null && activityClass != SplashScreenActivity::class.java) {
            firstEnteredActivity = activityClass
            LOG.d("First entered activity: ${activityClass.simpleName}")
            return true
        }
        return false
    }

    protected fun updateInitState(spentTimeToForeground: Long) {
        // For example, 2500 ms gives WARM and 1999 ms gives COLD.
        initState = if (spentTimeToForeground >= WARM_SESSION_DURATION) {
            State.WARM
        } else {
            State.COLD
        }
        LOG.d("Spent time to foreground: $spentTimeToForeground")
        LOG.d("Update state of app: $initState")
    }

    fun <T : Activity> wasFirstEnteredActivity(activityClass: Class<T>) : Boolean {
        return activityClass == firstEnteredActivity
    }

    private companion object {
        // Sessions that take at least this long (ms) to reach the foreground count as warm
        private const val WARM_SESSION_DURATION = 2000L

        private val LOG = Log.getLog("BaseSessionMonitor")
    }
}
