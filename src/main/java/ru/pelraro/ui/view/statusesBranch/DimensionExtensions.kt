package ru.pelraro.ui.view.statusesBranch

import android.content.res.Resources
import android.util.TypedValue

/**
 * Pixel sizes for the status branch views, by the screen's display metrics.
 */
internal val Int.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

internal val Int.spToPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics)

/**
 * Turns a text size in pixels (as TextView.getTextSize gives it) back into sp, the unit the branch
 * rows take their text sizes in.
 */
@Suppress("DEPRECATION")
fun convertTextSize(px: Int): Float = px / Resources.getSystem().displayMetrics.scaledDensity
