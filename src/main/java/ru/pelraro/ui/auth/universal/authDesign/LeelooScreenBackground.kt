/*
 * Static helpers for the transparent, edge-to-edge window style. setupActivity makes the status
 * bar transparent, attaches a toolbar built from the leeloo registration config and lets content
 * lay out behind the navigation bar. applyWindowStyle makes a window draw its own transparent
 * status bar, lets touches outside reach what lies behind, removes dimming, and picks light or
 * dark bar icons from night mode.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.my.mail.R

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooRegistrationToolbarConfigCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.ViewUtils

class LeelooScreenBackground {

    companion object {
        @JvmStatic
        fun setupActivity(activity: Activity) {
            StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            val config = LeelooRegistrationToolbarConfigCreator(activity.applicationContext).createConfiguration()
            ToolbarManagerFactory().createToolbarManager(activity, config, null).attachActivity(activity)
            // Assignment replaces every flag the decor view had before with just these two.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        @JvmStatic
        fun applyWindowStyle(window: Window?, context: Context) {
            // A null window leaves nothing to style, so the call does nothing.
            if (window == null) {
                return
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.decorView.apply {
                // These layout flags are set first so the light-bar logic below starts from them
                // and keeps them.
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.statusBarColor = Color.TRANSPARENT
            // Read back to adjust only the light-bar bits on top of the flags just set.
            var flags = window.decorView.systemUiVisibility
            if (DarkThemeUtils.isNightModeActive(context)) {
                // In night mode, clearing the light flag gives light status bar icons over dark
                // content.
                flags = with(ViewUtils) { flags.clearFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) }
                // The light navigation bar flag needs API 26, so older devices keep their default
                // navigation bar color and icons.
                if (SdkUtils.isAtLeastApi26()) {
                    flags = with(ViewUtils) { flags.clearFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) }
                    // Both branches set the same navigation bar color and differ only in the light
                    // icon flags.
                    window.navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                }
            } else {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                if (SdkUtils.isAtLeastApi26()) {
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    window.navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                }
            }
            window.decorView.systemUiVisibility = flags
        }
    }
}
