/*
 * Implements every Application.ActivityLifecycleCallbacks method as an empty body, so a subclass
 * registered with an Application overrides only the lifecycle events it reacts to.
 */
package com.vk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks that do nothing, so a subclass overrides only what it needs.
 */
abstract class ActivityLifecycleListenerAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    /**
     * The pre-destroy event is also overridden with an empty body, so subclasses get one empty
     * default for every event.
     */
    override fun onActivityPreDestroyed(activity: Activity) = Unit
}
