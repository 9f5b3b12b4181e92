/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body. An implementer
 * overrides only the events it cares about, and the other events are ignored.
 */
package ru.ok.tracer.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal interface DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

	override fun onActivityStarted(activity: Activity) {}

	override fun onActivityResumed(activity: Activity) {}

	override fun onActivityPaused(activity: Activity) {}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

	override fun onActivityStopped(activity: Activity) {}

	override fun onActivityDestroyed(activity: Activity) {}
}
