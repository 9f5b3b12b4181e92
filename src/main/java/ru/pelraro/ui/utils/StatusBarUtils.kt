package ru.pelraro.ui.utils

import android.app.Activity
import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

object StatusBarUtils {

    /** Above this luminance a bar counts as light, so its icons are drawn dark. */
    private const val LIGHT_LUMINANCE = 0.5

    /**
     * Clears the translucent flag and lets the window draw the bar backgrounds, which statusBarColor
     * needs to take effect.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun prepareWindow(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /** Icons follow the color: dark icons on a light bar. A transparent bar keeps its icons. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        applyColor(activity.window, color)
        if (Color.alpha(color) == 0xFF) {
            setLightStatusBar(activity.window, isLight(color))
        }
    }

    /** Icons follow the theme: light icons on the dark theme. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, isDarkTheme: Boolean) {
        applyColor(activity.window, color)
        setLightStatusBar(activity.window, !isDarkTheme)
    }

    @JvmStatic
    fun setStatusBarColorForTheme(activity: Activity, @ColorInt color: Int, isDarkTheme: Boolean) {
        setStatusBarColor(activity, color, isDarkTheme)
    }

    /**
     * The bar shows the background color; a translucent color is blended over it first, and the
     * icons follow the result.
     */
    @JvmStatic
    fun setStatusBarColorWithBackground(activity: Activity, @ColorInt color: Int, @ColorInt background: Int) {
        val opaqueBackground = ColorUtils.setAlphaComponent(background, 0xFF)
        val result = ColorUtils.compositeColors(color, opaqueBackground)
        applyColor(activity.window, result)
        setLightStatusBar(activity.window, isLight(result))
    }

    /** Back to the status bar color of the activity's theme. */
    @JvmStatic
    fun restoreStatusBarColor(activity: Activity) {
        val attrs = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
        val color = try {
            attrs.getColor(0, Color.BLACK)
        } finally {
            attrs.recycle()
        }
        setStatusBarColor(activity, color)
    }

    @JvmStatic
    fun setLightStatusBar(window: Window, isLight: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
    }

    /** Bar icons of both system bars for the theme: dark icons on the light theme. */
    @JvmStatic
    fun applyTheme(window: Window, darkTheme: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !darkTheme
        controller.isAppearanceLightNavigationBars = !darkTheme
    }

    @JvmStatic
    @ColorRes
    fun getStatusBarColorRes(): Int = android.R.color.transparent

    @Suppress("DEPRECATION")
    private fun applyColor(window: Window, @ColorInt color: Int) {
        prepareWindow(window)
        window.statusBarColor = color
    }

    private fun isLight(@ColorInt color: Int): Boolean = ColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE
}
