/*
 * Toolbar colors for the image attachment gallery, each read from a color resource through the
 * context held by the base class.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class ImageLeelooToolbarConfig(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {
    /**
     * Icons and buttons share one tint selector, and the isImage argument is ignored, so image and
     * non-image callers get the same tint.
     */
    override fun getIconTint(isImage: Boolean) = ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)

    override fun getTitleTextColor() = ContextCompat.getColor(context, R.color.attach_name_title)

    override fun getBackgroundColor() = ContextCompat.getColor(context, R.color.attach_gallery_actionbar)

    override fun getButtonTint(isImage: Boolean) = ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)

    override fun getNavigationBarColor() = ContextCompat.getColor(context, R.color.attach_gallery_actionbar)
}
