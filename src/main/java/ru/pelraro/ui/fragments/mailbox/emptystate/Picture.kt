/*
 * Describes the images shown for an empty folder or a connection error in a Lottie view. Each
 * variant supplies resource ids for the icon size, the bottom margin, a bool flag, a raw animation
 * and a static drawable. applyTo resolves these against the view's resources, sizes the view, then
 * picks the animation or the drawable from the flag.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.content.res.Resources
import android.widget.LinearLayout

import androidx.annotation.BoolRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

import ru.pelraro.ui.utils.updateMargins

sealed class Picture {

    /**
     * These hold dimension resource ids, not pixel values; applyTo converts each with
     * getDimensionPixelSize.
     */
    protected abstract val iconWidth: Int
    protected abstract val iconHeight: Int
    protected abstract val textMargin: Int

    @get:RawRes
    protected abstract val animationRawRes: Int

    @get:BoolRes
    protected abstract val animationFlagRes: Int

    @get:DrawableRes
    protected abstract val iconDrawableRes: Int

    /**
     * Read from a bool resource, so the choice can differ per resource qualifier rather than being
     * fixed in code.
     */
    private fun isAnimationEnabled(resources: Resources): Boolean = resources.getBoolean(animationFlagRes)

    object EmptyFolder : Picture() {

        override val iconWidth: Int = R.dimen.empty_folder_icon_width
        override val iconHeight: Int = R.dimen.empty_folder_icon_height
        override val textMargin: Int = R.dimen.empty_folder_with_news_margin_from_text
        override val animationFlagRes: Int = R.bool.is_animation_empty_folder
        override val animationRawRes: Int = R.raw.empty_folder_icon_raw
        override val iconDrawableRes: Int = R.drawable.empty_folder_icon_drawable
    }

    /**
     * Uses the same static drawable as EmptyFolder but its own size, flag and animation.
     */
    object EmptyFolderWithNews : Picture() {

        override val iconDrawableRes: Int = R.drawable.empty_folder_icon_drawable

        override val iconWidth: Int = R.dimen.empty_folder_with_news_icon_width
        override val iconHeight: Int = R.dimen.empty_folder_with_news_icon_height
        override val textMargin: Int = R.dimen.empty_folder_with_news_margin_from_text
        override val animationFlagRes: Int = R.bool.is_animation_empty_folder_with_news
        override val animationRawRes: Int = R.raw.empty_folder_with_news_icon_raw
    }

    object ConnectionError : Picture() {

        override val iconWidth: Int = R.dimen.connection_error_icon_width
        override val iconHeight: Int = R.dimen.connection_error_icon_height
        override val textMargin: Int = R.dimen.connection_error_margin_from_text
        override val animationFlagRes: Int = R.bool.is_animation_connection_error
        override val animationRawRes: Int = R.raw.connection_error_icon_raw
        override val iconDrawableRes: Int = R.drawable.connection_error_icon_drawable
    }

    fun applyTo(view: LottieAnimationView) {
        val resources = view.context.resources

        // The view gets LinearLayout params, so its parent is expected to be a LinearLayout.
        val lp = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(iconWidth),
                resources.getDimensionPixelSize(iconHeight)
        )
        view.layoutParams = lp

        // When the flag is true the raw Lottie animation is loaded; otherwise the drawable is
        // shown as a still image.
        if (isAnimationEnabled(resources)) {
            view.setAnimation(animationRawRes)
        } else {
            view.setImageResource(iconDrawableRes)
        }

        // Must come after the params are replaced, since the fresh LayoutParams start with zero
        // margins and would discard an earlier margin.
        view.updateMargins(bottom = resources.getDimensionPixelSize(textMargin))
    }
}
