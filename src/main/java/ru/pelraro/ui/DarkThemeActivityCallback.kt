package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import ru.pelraro.util.DarkThemeUtils

/**
 * With the recreate fix on, each created activity gets the chosen dark theme setting applied to
 * its own resources, so an activity recreated by the system does not come up in the wrong theme.
 */
class DarkThemeActivityCallback(private val isRecreateFixEnabled: Boolean) : DefaultActivityLifecycleCallback {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isRecreateFixEnabled) {
            DarkThemeUtils(activity).applyResourceConfiguration(activity)
        }
    }
}
