/*
 * Switches an activity's status and navigation bars to the ce_colorBg colour and back again.
 * applyDefaultStatusBar records the window's status bar colour once, in state shared by all
 * callers, and then applies the resource colour. restoreStatusBarColor reapplies the recorded
 * colour and does nothing before the first apply call. Both go through applyStatusBarColor, which
 * also picks dark or light status icons.
 */
package ru.pelraro.credentialsexchanger

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

object StatusBarUtils {

    /**
     * null means no colour is saved yet. Being in an object, it is shared by all activities.
     */
    private var savedStatusBarColor: Int? = null

    @JvmStatic
    fun applyDefaultStatusBar(activity: Activity) {
        // Only the first call records a colour, so later calls cannot overwrite the original with
        // ce_colorBg.
        if (savedStatusBarColor == null) {
            savedStatusBarColor = activity.window.statusBarColor
        }
        applyStatusBarColor(activity.window, activity.resources.getColor(R.color.ce_colorBg))
    }

    @JvmStatic
    fun restoreStatusBarColor(activity: Activity) {
        savedStatusBarColor?.let {
            applyStatusBarColor(activity.window, it)
        }
    }

    @Suppress("DEPRECATION")
    private fun applyStatusBarColor(window: Window, color: Int) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // The navigation bar takes the same colour, so a restore sets it to the saved status bar
        // colour rather than its own earlier colour.
        window.navigationBarColor = color

        var systemUiVisibility = window.decorView.systemUiVisibility
        // Light backgrounds get dark status bar icons
        systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.4f) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            clearFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    private fun clearFlag(flags: Int, flag: Int): Int {
        // Clears the flag only when it is set, because xor on an unset bit would set it. For
        // example, flags 0b1010 with flag 0b0010 gives 0b1000.
        return if (flags and flag != 0) flags xor flag else flags
    }
}
