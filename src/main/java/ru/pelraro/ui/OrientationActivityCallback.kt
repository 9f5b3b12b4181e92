/*
 * Applies the orientation from BaseSettingsActivity.getScreenOrientation to every activity each
 * time it starts.
 */
package ru.pelraro.ui

import android.app.Activity
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

class OrientationActivityCallback : DefaultActivityLifecycleCallback {
    override fun onActivityStarted(activity: Activity) {
        activity.requestedOrientation = BaseSettingsActivity.getScreenOrientation(activity)
    }
}
