/*
 * Picks a plate color for a plate theme. Light and Dark each map to their own color resource. Auto
 * follows the current night mode. The resource is turned into a color against the given context at
 * call time.
 */
package ru.pelraro.config

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.util.DarkThemeUtils

class PlateColorResolver(
        private val plateTheme: CustomPlateInfo.PlateTheme,
        @ColorRes private val colorLightTheme: Int,
        @ColorRes private val colorDarkTheme: Int
) {

    @ColorInt
    fun resolve(context: Context): Int = when (plateTheme) {
        CustomPlateInfo.PlateTheme.Auto -> {
            // Night mode is checked on every call, so an Auto plate switches color with the theme
            // without building a new resolver.
            if (DarkThemeUtils.isNightModeActive(context)) {
                ContextCompat.getColor(context, colorDarkTheme)
            } else {
                ContextCompat.getColor(context, colorLightTheme)
            }
        }
        CustomPlateInfo.PlateTheme.Light -> ContextCompat.getColor(context, colorLightTheme)
        CustomPlateInfo.PlateTheme.Dark -> ContextCompat.getColor(context, colorDarkTheme)
    }

}
