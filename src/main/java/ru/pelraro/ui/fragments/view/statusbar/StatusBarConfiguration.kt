/*
 * Contract read by StatusBarConfigurator: a base color, an optional override color (null unless
 * overridden), and a default-theme flag.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.annotation.ColorInt

interface StatusBarConfiguration {
    fun getStatusBarColor(activity: Activity): Int

    @ColorInt
    fun getOverrideColor(activity: Activity): Int? = null

    fun isDefaultTheme(): Boolean
}
