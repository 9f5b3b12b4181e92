/*
 * Context helpers for colours and drawables through ContextCompat, theme attributes read as
 * colours or ints, tinted drawable copies, plural strings, and permission checks.
 */
package com.vk.core.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * The colour a theme attribute points at; 0 when the theme lacks the attribute.
 */
@ColorInt
fun Context.resolveColor(@AttrRes attrRes: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attrRes, value, true)) {
        return 0
    }
    // A colour resource reference is loaded through ContextCompat. Any other resolved value holds
    // the colour literally in data.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

fun Context.resolveInt(@AttrRes attrRes: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(attrRes, value, true)) {
        // When the value is a reference type, the result is its resource id. Otherwise it is the
        // raw data, and a missing attribute gives 0.
        if (value.resourceId != 0 && value.type == TypedValue.TYPE_REFERENCE) value.resourceId else value.data
    } else {
        0
    }
}

/**
 * A mutated copy of the drawable tinted with the colour, so other users of it keep their colour.
 */
fun Context.getDrawableAndTint(@DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable? =
    getDrawableCompat(drawableRes)?.mutate()?.apply {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

/**
 * A missing attribute resolves to colour 0. With SRC_IN, that leaves the drawable fully
 * transparent.
 */
fun Context.getDrawableWithTintWithAttrRes(@DrawableRes id: Int, @AttrRes attrId: Int): Drawable? =
    getDrawableAndTint(id, resolveColor(attrId))

/**
 * The quantity is passed twice: once to pick the plural form and once as its format argument. For
 * example, 3 with "%d items" gives "3 items".
 */
fun Context.getQuantityString(@PluralsRes pluralsRes: Int, quantity: Int): String =
    resources.getQuantityString(pluralsRes, quantity, quantity)

/**
 * Without the JvmName, this function and the extension above would both compile to the same static
 * JVM signature.
 */
@JvmName("getQuantityStringFor")
fun getQuantityString(context: Context, @PluralsRes pluralsRes: Int, quantity: Int): String =
    context.getQuantityString(pluralsRes, quantity)

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
