package ru.pelraro.ui.utils

import android.content.Context
import ru.pelraro.util.DarkThemeUtils as AppDarkThemeUtils

/**
 * The dark theme questions the screens ask, answered by the app's dark theme settings
 * (ru.pelraro.util.DarkThemeUtils).
 */
object DarkThemeUtils {

    /** Whether the screens are drawn dark now: the chosen setting, or the system's in auto mode. */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = AppDarkThemeUtils.isNightModeActive(context)

    /** Whether dark drawing applies; the same answer as isDarkTheme. */
    @JvmStatic
    fun isDarkThemeEnabled(context: Context): Boolean = isDarkTheme(context)
}
