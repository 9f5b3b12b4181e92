package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle

/**
 * Runs the extras check on the intent of every created activity.
 */
class ExtrasSuidCheckerActivityCallback : DefaultActivityLifecycleCallback {

    private val checker = ExtrasSuidChecker()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        checker.check(activity, activity.intent)
    }
}
