/*
 * Measures the pixel width a string would take at a given text size and optional typeface,
 * truncating the fraction.
 */
package ru.pelraro.uikit.view

import android.graphics.Typeface
import android.text.TextPaint

object TextViewUtils {
    fun measureTextWidth(text: String, targetTextSize: Float, targetTypeface: Typeface?): Int {
        val paint = TextPaint()
        paint.textSize = targetTextSize
        targetTypeface?.also { paint.typeface = it }
        return paint.measureText(text).toInt()
    }
}
