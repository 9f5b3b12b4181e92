/*
 * Changes an Activity window's status and navigation bar colors and picks the bar icon contrast
 * from each color's luminance. The saveAndSet methods store the window's current color in this
 * instance before replacing it. The restore methods put that stored color back and do nothing if
 * nothing was saved. A null Activity makes every public call a no-op.
 */
package ru.pelraro.utils.presentation

import android.app.Activity
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class StatusNavBarHelper {
    private var statusBarColor: Int? = null
    private var navigationBarColor: Int? = null

    private fun setNavigationBarAppearance(window: Window?, isLightNavClr: Boolean) {
        window?.let {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            // The flag is inverted: a dark bar color turns light-bar appearance off, giving light
            // icons.
            windowInsetsController.isAppearanceLightNavigationBars = !isLightNavClr
        }
    }

    private fun setStatusBarAppearance(window: Window?, isLightStatusClr: Boolean) {
        window?.let {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = !isLightStatusClr
        }
    }

    private fun isDarkColor(color: Int): Boolean {
        // Luminance runs from 0 to 1. Mid grey 0x808080 gives about 0.22, so it counts as dark;
        // white gives 1, so it does not.
        return ColorUtils.calculateLuminance(color) < 0.4f
    }

    fun restoreNavigationBarColor(activity: Activity?) {
        activity ?: return
        navigationBarColor?.let {
            activity.window.navigationBarColor = it
            setNavigationBarAppearance(activity.window, isDarkColor(it))
        }
    }

    fun restoreStatusBarColor(activity: Activity?) {
        activity ?: return
        statusBarColor?.let {
            activity.window.statusBarColor = it
            setStatusBarAppearance(activity.window, isDarkColor(it))
        }
    }

    fun saveAndSetNavigationBarColor(activity: Activity?, color: Int) {
        activity ?: return
        navigationBarColor = activity.window.navigationBarColor
        activity.window.navigationBarColor = color
        setNavigationBarAppearance(activity.window, isDarkColor(color))
    }

    /**
     * This does not save the old color, so a later restoreStatusBarColor still returns whatever
     * saveAndSetStatusBarColor last stored.
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity ?: return
        activity.window.statusBarColor = color
        setStatusBarAppearance(activity.window, isDarkColor(color))
    }

    fun saveAndSetStatusBarColor(activity: Activity?, color: Int) {
        activity ?: return
        // Calling this twice overwrites the saved color with the first replacement, so restore
        // goes back one step only.
        statusBarColor = activity.window.statusBarColor
        activity.window.statusBarColor = color
        setStatusBarAppearance(activity.window, isDarkColor(color))
    }

    companion object

}
