/*
 * Builds the plain drawables used by superapp views: filled ovals and rounded rectangles, a ripple
 * clipped to rounded corners, and tinted copies of drawables. getRippleDrawable reuses
 * getRoundedDrawable as its mask, so both take the same radius array. Every tint overload turns
 * its colour or colour resource into a ColorStateList and passes it to tint(Drawable?,
 * ColorStateList), which returns null when no drawable is given.
 */
package com.vk.superapp.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.ui.uniwidgets.UniWidgetKit
import com.vk.superapp.ui.R

object DrawableUtils {

    fun getCircleDrawable(color: Int): Drawable {
        val circleShape = OvalShape()
        return ShapeDrawable(circleShape).apply {
            paint.color = color
            // An intrinsic size of -1 means the shape has no size of its own, so it stretches to
            // whatever bounds the view gives it.
            intrinsicWidth = -1
            intrinsicHeight = -1
        }
    }

    /**
     * RoundRectShape reads radius as eight values, an x and y radius for each corner, so shorter
     * arrays fail when the shape is built.
     */
    fun getRippleDrawable(context: Context, radius: FloatArray): Drawable? {
        val maskColor = UniWidgetKit.superappWidgetColors.getTextPrimaryColor(context)
        val ripple = VkThemeHelperBase.resolveColor(context, R.attr.vk_background_highlighted)
        // With no content layer, only the mask's shape limits where the ripple is drawn; the
        // ripple itself takes the highlighted background colour from the theme.
        return RippleDrawable(
            ColorStateList.valueOf(ripple)
            , null
            , getRoundedDrawable(maskColor, radius)
        )
    }

    fun getRoundedDrawable(color: Int, radius: FloatArray): Drawable {
        val corners = RoundRectShape(radius, null, null)
        return ShapeDrawable(corners).apply {
            paint.color = color
            intrinsicWidth = -1
            intrinsicHeight = -1
        }
    }

    fun tint(drawable: Drawable?, tintList: ColorStateList): Drawable? =
        drawable?.let {
            // Mutating first gives this drawable its own state, so the tint does not spread to
            // other drawables loaded from the same resource.
            val tintIcon = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTintList(tintIcon, tintList)
            tintIcon
        }

    /**
     * @param drawableRes res for creating the drawable.
     * @param color       the color to set.
     *
     * @return the tinted drawable.
     */
    fun tintColorInt(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable? =
        tint(
            AppCompatResources.getDrawable(context, drawableRes),
            ColorStateList.valueOf(color)
        )

    /**
     * @param drawable  the drawable to be tinted.
     * @param color     the color to set.
     *
     * @return the tinted drawable.
     */
    fun tintColorInt(drawable: Drawable?, @ColorInt color: Int): Drawable? =
        tint(
            drawable,
            ColorStateList.valueOf(color)
        )

    /**
     * @param drawableRes res for creating the drawable.
     * @param colorRes    the resource identifier of the color to set.
     *
     * @return the tinted drawable.
     */
    fun tint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        tint(
            AppCompatResources.getDrawable(context, drawableRes),
            AppCompatResources.getColorStateList(context, colorRes)
        )
}
