/*
 * Turns the ScreenStateListener interface into optional per-event lambdas tied to one
 * AppStateManager. Callers set the lambdas with chained setters. They then pass the listener
 * object to the manager's addScreenStateListener, because nothing in this class registers it.
 * Later they call unregister to detach it. Events with no lambda set are ignored.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.os.Bundle

open class ScreenStateListenerAdapter(private val appStateManager: AppStateManager) {

    private var onCreated: ((Activity, Bundle?) -> Unit)? = null

    private var onResumed: ((Activity) -> Unit)? = null

    private var onStarted: ((Activity) -> Unit)? = null

    private var onStopped: ((Activity) -> Unit)? = null

    private var onPaused: ((Activity) -> Unit)? = null

    private var onDestroyed: ((Activity) -> Unit)? = null

    private var onSaveInstanceState: ((Activity, Bundle) -> Unit)? = null

    /**
     * Reads the lambda fields each time an event fires, so callbacks set after registration still
     * run.
     */
    val listener = object : ScreenStateListener {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            onCreated?.invoke(activity, savedInstanceState)
        }

        override fun onActivityDestroyed(activity: Activity) {
            onDestroyed?.invoke(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            onPaused?.invoke(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            onResumed?.invoke(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            onSaveInstanceState?.invoke(activity, outState)
        }

        override fun onActivityStarted(activity: Activity) {
            onStarted?.invoke(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            onStopped?.invoke(activity)
        }

    }

    /**
     * Each setter replaces the lambda set before it and returns this for chaining.
     */
    fun setOnCreated(listener: (Activity, Bundle?) -> Unit): ScreenStateListenerAdapter {
        onCreated = listener
        return this
    }

    fun setOnResumed(listener: (Activity) -> Unit): ScreenStateListenerAdapter {
        onResumed = listener
        return this
    }

    fun setOnStarted(listener: (Activity) -> Unit): ScreenStateListenerAdapter {
        onStarted = listener
        return this
    }

    /**
     * Removes the same listener object that was registered. If that object was never added, the
     * removal does nothing.
     */
    fun unregister() {
        appStateManager.removeScreenStateListener(listener)
    }

}
