package ru.pelraro.ui.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

object NavigationBarUtils {

    /** Above this luminance a bar counts as light, so its buttons are drawn dark. */
    private const val LIGHT_LUMINANCE = 0.5

    /**
     * Colors the navigation bar; with an opaque color the buttons follow it, dark on a light bar.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = color
        if (Color.alpha(color) == 0xFF) {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars =
                ColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE
        }
    }
}
