/*
 * Toolbar setup for screens with a header info area: the title and background are transparent, the
 * buttons are white, and the navigation bar uses a resource color.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeBaseToolbarConfiguration

/**
 * Subclassed by MailScreenWithHeaderInfoToolbarConfiguration, which replaces only the button tint.
 */
open class ScreenWithHeaderInfoToolbarConfiguration(context: Context) : ThemeBaseToolbarConfiguration(context) {
    override fun getTitleTextColor() = Color.TRANSPARENT

    override fun getBackgroundColor() = Color.TRANSPARENT

    override fun getButtonTint(isImage: Boolean) = Color.WHITE

    override fun getNavigationBarColor() =
            ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow)
}
