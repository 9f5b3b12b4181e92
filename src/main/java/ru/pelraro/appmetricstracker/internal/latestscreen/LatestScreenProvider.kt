/*
 * Keeps the simple class name of the most recently resumed activity by listening to the
 * application's activity lifecycle; latestScreen() returns it, or "unknown" until any activity has
 * resumed.
 */
package ru.pelraro.appmetricstracker.internal.latestscreen

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Remembers the class name of the last resumed activity, reported with a main thread hang.
 */
class LatestScreenProvider(app: Application) {

    /**
     * Volatile, so a caller on another thread reads the latest name written by the lifecycle
     * callback.
     */
    @Volatile
    private var latestScreen: String = NO_SCREEN

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only resumes update the name, and pausing or stopping leaves it unchanged, so the
            // last shown screen is still reported after the app leaves the foreground.
            override fun onActivityResumed(activity: Activity) {
                latestScreen = activity.javaClass.simpleName
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun latestScreen(): String = latestScreen

    private companion object {
        const val NO_SCREEN = "unknown"
    }
}
