/*
 * Builds the size as a Point from the width and height pixels of the resources' display metrics.
 */
package ru.pelraro.util

import android.content.Context
import android.graphics.Point

object DisplayUtils {
    /** Size of the display in pixels. */
    @JvmStatic
    fun getDisplaySize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
