/*
 * Turns Android activity lifecycle callbacks into app-level foreground and background events and
 * passes the raw per-activity callbacks on to screen listeners. Lifecycle events from the
 * registered observer drive all the state changes. Resumes and pauses keep a count of active
 * activities. A resume that lifts the count above zero while in background fires foreground, and a
 * stop with no active activities fires background. Started and activity-changed events are never
 * fired by the observer, so something outside this class must call notifyStarted and
 * notifyActivityChanged.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.concurrent.CopyOnWriteArrayList

class AppStateManager(app: Application) {

    private val lifecycleObserver = LifecycleObserver()

    /**
     * These copy-on-write lists loop over a snapshot. A listener can add or remove listeners
     * during a callback without breaking the loop, and the change applies from the next event.
     */
    private val appStateListeners = CopyOnWriteArrayList<AppStateListener>()

    private val screenStateListeners = CopyOnWriteArrayList<ScreenStateListener>()

    private var started = false

    /**
     * This starts as true, so the first resumed activity fires a foreground event.
     */
    private var inBackground = true

    /**
     * Counts activities that are resumed but not yet paused.
     */
    private var activeCount = 0

    init {
        // Lifecycle callbacks start arriving as soon as this object is built.
        app.registerActivityLifecycleCallbacks(lifecycleObserver)
    }

    fun getIsStarted(): Boolean = started

    fun getIsInBackground(): Boolean = inBackground

    private fun notifyEnteredBackground() {
        inBackground = true
        appStateListeners.forEach {
            it.onEnteredBackground()
        }
    }

    private fun notifyEnteredForeground() {
        inBackground = false
        appStateListeners.forEach {
            it.onEnteredForeground()
        }
    }

    fun addAppStateListener(listener: AppStateListener) {
        appStateListeners.add(listener)
    }

    fun addScreenStateListener(listener: ScreenStateListener) {
        screenStateListeners.add(listener)
    }

    fun notifyActivityChanged() {
        appStateListeners.forEach {
            it.onActivityChanged()
        }
    }

    fun notifyStarted() {
        started = true
        appStateListeners.forEach {
            it.onStarted()
        }
    }

    fun removeScreenStateListener(listener: ScreenStateListener) {
        screenStateListeners.remove(listener)
    }

    inner class LifecycleObserver: Application.ActivityLifecycleCallbacks {

        private fun hasActiveActivities() = activeCount > 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            screenStateListeners.forEach {
                it.onActivityCreated(activity, savedInstanceState)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            screenStateListeners.forEach {
                it.onActivityDestroyed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // The count drops on pause, but background is only decided at stop. In a switch from A
            // to B, the counts go A resumed 1, A paused 0, B resumed 1, then A stopped sees 1, so
            // no background event fires.
            activeCount--
            screenStateListeners.forEach {
                it.onActivityPaused(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            activeCount++
            if (getIsInBackground() && hasActiveActivities()) {
                notifyEnteredForeground()
            }
            screenStateListeners.forEach {
                it.onActivityResumed(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            screenStateListeners.forEach {
                it.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            screenStateListeners.forEach {
                it.onActivityStarted(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // If the app is already in background, a later stop does not repeat the event.
            if (!getIsInBackground() && !hasActiveActivities()) {
                notifyEnteredBackground()
            }
            screenStateListeners.forEach {
                it.onActivityStopped(activity)
            }
        }

    }

}
