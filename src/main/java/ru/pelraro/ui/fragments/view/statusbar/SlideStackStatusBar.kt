/*
 * Slide stack status bar setup; its false default-theme flag makes the configurator pass the dark
 * theme state along with the resource color.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

import androidx.core.content.ContextCompat

import com.my.mail.R

object SlideStackStatusBar : StatusBarConfiguration {
    override fun getStatusBarColor(activity: Activity) = ContextCompat.getColor(activity, R.color.slide_stack_leeloo_status_bar_marshmallow)
    override fun isDefaultTheme() = false
}
