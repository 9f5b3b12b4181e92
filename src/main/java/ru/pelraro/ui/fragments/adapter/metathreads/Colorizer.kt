package ru.pelraro.ui.fragments.adapter.metathreads

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Paints icons in a color.
 */
object Colorizer {

    /**
     * Draws the drawable in the color, keeping its alpha (a SRC_IN color filter).
     */
    @JvmStatic
    fun colorize(drawable: Drawable?, @ColorInt color: Int) {
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Tints the drawable with the color through the compat tint.
     */
    @JvmStatic
    fun tint(drawable: Drawable?, @ColorInt color: Int) {
        drawable ?: return
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color)
    }
}
