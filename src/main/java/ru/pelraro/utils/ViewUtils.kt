/*
 * Converts dp sizes to pixels from the display density and clears bits from int flag sets.
 */
package ru.pelraro.utils

import android.content.Context
import android.util.DisplayMetrics

object ViewUtils {

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int {
        // Multiplies by densityDpi/160 and truncates, so 10 dp at 480 dpi gives 30 px.
        return (dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_MEDIUM)).toInt()
    }

    fun Int.clearFlag(flag: Int): Int {
        var ret = this
        if (0 != ret and flag) {
            ret = ret xor flag
        }
        return ret
    }
}

/**
 * This many dp in pixels, as ViewUtils.dpToPx.
 */
fun Int.dpToPx(context: Context): Int = ViewUtils.dpToPx(toFloat(), context)
