/*
 * Converts dp and sp to whole pixels. dp uses densityDpi divided by 160 and truncates the result,
 * so 1.5 dp at 240 dpi gives 2.25, which becomes 2.
 */
package ru.pelraro.ads.ui

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

fun Float.floatDpToPx(context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    val density = displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return (this * density).toInt()
}

fun Int.dpToPx(context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    val density = displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return (this * density).toInt()
}

/**
 * sp goes through applyDimension, so the user's font scale is applied.
 */
fun Int.spToPx(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    context.resources.displayMetrics
).toInt()
