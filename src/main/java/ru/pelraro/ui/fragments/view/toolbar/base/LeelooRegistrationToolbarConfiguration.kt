/*
 * Registration toolbar setup that keeps everything from ThemeLeelooToolbarConfiguration except the
 * navigation bar color, which is transparent.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import android.graphics.Color

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class LeelooRegistrationToolbarConfiguration(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {
    override fun getNavigationBarColor() = Color.TRANSPARENT
}
