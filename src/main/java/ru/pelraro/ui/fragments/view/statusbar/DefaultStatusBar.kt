/*
 * Default status bar setup: a fixed resource color, the default-theme flag set, and no override
 * color.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.core.content.ContextCompat

import com.my.mail.R

object DefaultStatusBar : StatusBarConfiguration {
    override fun getStatusBarColor(activity: Activity) = ContextCompat.getColor(activity, R.color.leeloo_status_bar_marshmallow)

    override fun isDefaultTheme() = true
}
