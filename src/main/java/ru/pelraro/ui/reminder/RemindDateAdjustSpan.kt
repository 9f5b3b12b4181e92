/*
 * Draws a reminder date in place of a text range: a prefix in the given colour, followed by the
 * time in the contrast tint. It holds several width variants of the same text. getSize always
 * reserves the width of the first variant, while draw picks the first variant that fits the
 * canvas.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import kotlin.math.roundToInt

internal class RemindDateAdjustSpan(
        private val context: Context,
        private val dateTexts: Sequence<ShowRes>,
        @ColorInt private val prefixColor: Int) : ReplacementSpan() {

    private fun resolveColor(@ColorRes color: Int) = ContextCompat.getColor(context, color)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copying the paint's metrics keeps the line height equal to that of ordinary text.
        fm?.let { copyFontMetrics(fm, paint.fontMetricsInt) }
        // The sequence must not be empty, or first() throws.
        return dateTexts.first().measureWidth(paint)
    }

    // Draws the first variant that fits into the canvas width, falling back to the last one.
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val availableWidth = canvas.width
        // Example: the variants measure 200 and 120 px and the canvas is 150 px wide, so the 120
        // px one is drawn. If no variant fits, the last one is used.
        val textToDraw = dateTexts.firstOrNull { it.measureWidth(paint) <= availableWidth } ?: dateTexts.last()
        paint.color = prefixColor
        canvas.drawText(textToDraw.prefix, x, y.toFloat(), paint)
        paint.color = resolveColor(R.color.action_contrast_tint)
        // The time starts where the prefix ends, offset by the prefix's measured width.
        canvas.drawText(textToDraw.time, x + paint.measureText(textToDraw.prefix), y.toFloat(), paint)
    }

    private fun copyFontMetrics(fm: Paint.FontMetricsInt, fm2: Paint.FontMetricsInt) {
        fm.leading = fm2.leading
        fm.top = fm2.top
        fm.bottom = fm2.bottom
        fm.ascent = fm2.ascent
        fm.descent = fm2.descent
    }

    internal data class ShowRes(val prefix: String, val time: String) {
        /**
         * Both parts are measured together as one string and rounded to whole pixels.
         */
        fun measureWidth(paint: Paint): Int = paint.measureText(prefix + time).roundToInt()
    }
}
