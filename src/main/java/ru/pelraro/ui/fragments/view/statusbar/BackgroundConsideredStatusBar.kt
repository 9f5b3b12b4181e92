/*
 * Status bar setup that reports zero as its base color and hands the given background color back
 * as the override color.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.annotation.ColorInt

class BackgroundConsideredStatusBar(@param:ColorInt private val backgroundColor: Int) : StatusBarConfiguration {
    override fun getStatusBarColor(activity: Activity) = 0

    override fun getOverrideColor(activity: Activity) = backgroundColor

    override fun isDefaultTheme() = true
}
