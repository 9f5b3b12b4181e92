/*
 * Applies a StatusBarConfiguration to an activity by choosing one of three StatusBarUtils calls,
 * while applyDefaultConfiguration and configure both apply DefaultStatusBar.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils

object StatusBarConfigurator {
    @JvmStatic
    fun applyConfiguration(activity: Activity, configuration: StatusBarConfiguration) {
        // A non-null override color wins over the theme flag, so BackgroundConsideredStatusBar
        // takes the first branch, DefaultStatusBar the second and SlideStackStatusBar the third.
        val overrideColor = configuration.getOverrideColor(activity)
        if (overrideColor != null) {
            StatusBarUtils.setStatusBarColorWithBackground(activity, configuration.getStatusBarColor(activity), overrideColor)
        } else if (configuration.isDefaultTheme()) {
            StatusBarUtils.setStatusBarColor(activity, configuration.getStatusBarColor(activity))
        } else {
            // Only configurations whose default-theme flag is false read the activity's dark theme
            // state.
            StatusBarUtils.setStatusBarColorForTheme(activity, configuration.getStatusBarColor(activity), DarkThemeUtils.isDarkTheme(activity))
        }
    }

    @JvmStatic
    fun applyDefaultConfiguration(activity: Activity) {
        applyConfiguration(activity, DefaultStatusBar)
    }

    /** The other name of applyDefaultConfiguration, used by several screens. */
    @JvmStatic
    fun configure(activity: Activity) {
        applyDefaultConfiguration(activity)
    }
}
