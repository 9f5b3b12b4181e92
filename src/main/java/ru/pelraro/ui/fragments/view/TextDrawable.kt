/*
 * Paints one string with the given Paint; alpha and color filter are written into that Paint
 * itself, so they also change anything else drawing with it.
 */
package ru.pelraro.ui.fragments.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws a short text (a letter, a label) with the given paint, centered in its bounds.
 */
class TextDrawable(private val text: String, private val paint: Paint) : Drawable() {

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Shifting left by half the measured width centers the text horizontally.
        val x = bounds.exactCenterX() - paint.measureText(text) / 2f
        // Ascent is negative and descent positive, so this puts the middle of the glyph box on the
        // center: ascent -30, descent 10 and center 50 give a baseline of 50 - (-20)/2 = 60.
        val y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(text, x, y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt()

    override fun getIntrinsicHeight(): Int = (paint.descent() - paint.ascent()).toInt()
}
