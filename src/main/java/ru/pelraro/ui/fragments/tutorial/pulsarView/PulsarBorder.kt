/*
 * Turns the pulsing disc into a ring: the circle grows from radius params.size / 2, and that inner
 * disc is erased after drawing. With size 100 and stroke 10, only the band from 50 to 60 shows.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

internal class PulsarBorder(color: Int, context: Context, params: PulsarFull.Param) :
    PulsarFull(color, context, params) {

    init {
        startRadius = (params.size / 2).toFloat()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawCircle(centerX, centerY, startRadius, clearPaint)
    }
}
