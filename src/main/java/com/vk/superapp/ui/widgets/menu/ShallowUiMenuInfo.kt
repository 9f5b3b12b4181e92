/*
 * Describes a menu entry by string and drawable resource ids plus an optional tint, turning them
 * into text, icon and colors only when given a Context. The tint resolves to one color from either
 * a theme attribute or a color resource, and getIcon applies it to the drawable.
 */
package com.vk.superapp.ui.widgets.menu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.resolveColor
import com.vk.superapp.ui.utils.DrawableUtils

data class ShallowUiMenuInfo(
    @StringRes private val titleResId: Int,
    @DrawableRes private val iconResId: Int,
    private val tint: Tint? = null,
) {

    fun getTitle(context: Context): CharSequence? = context.getString(titleResId)

    fun getIcon(context: Context): Drawable? {
        val icon = AppCompatResources.getDrawable(context, iconResId)
        // The tint is resolved again on each call, so it follows whichever context is passed in.
        val iconTint = getIconTint(context)
        return if (iconTint != null) {
            DrawableUtils.tintColorInt(icon, iconTint)
        } else {
            icon
        }
    }

    fun getIconTint(context: Context): Int? = tint?.resolveColor(context)

    /**
     * Gives the same color as getIconTint, so icon and background share one tint; null when no
     * tint is set.
     */
    fun getBackgroundTint(context: Context): Int? = tint?.resolveColor(context)

    /**
     * Both subclasses are data classes, so two ShallowUiMenuInfo values with equal resource ids
     * compare equal.
     */
    abstract class Tint {
        @ColorInt
        abstract fun resolveColor(context: Context): Int
    }

    data class TintFromAttrRes(
        @AttrRes val attrId: Int,
    ) : Tint() {
        /**
         * The attribute is looked up in the theme of the given context, so the color depends on
         * that theme.
         */
        override fun resolveColor(context: Context): Int = context.resolveColor(attrId)
    }

    data class TintFromColorRes(
        @ColorRes val colorId: Int,
    ) : Tint() {
        override fun resolveColor(context: Context): Int = context.getColorCompat(colorId)
    }

}
