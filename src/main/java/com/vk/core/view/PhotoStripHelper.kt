package com.vk.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

/**
 * Draws a row of (round) photos into one bitmap: each photo [size] px, the next one overlapping a
 * third of the one before, cut out of it by a transparent ring [borderWidth] px wide.
 */
object PhotoStripHelper {

    fun getDefaultComponent(
        context: Context,
        bitmaps: List<Bitmap>,
        size: Int,
        borderWidth: Int = (2 * context.resources.displayMetrics.density).toInt(),
    ): Bitmap {
        val step = size - size / 3
        val strip = Bitmap.createBitmap(step * (bitmaps.size - 1).coerceAtLeast(0) + size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(strip)
        val photoPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        val radius = size / 2f
        bitmaps.forEachIndexed { index, bitmap ->
            val left = (index * step).toFloat()
            if (index > 0) canvas.drawCircle(left + radius, radius, radius + borderWidth, clearPaint)
            canvas.drawBitmap(bitmap, null, RectF(left, 0f, left + size, size.toFloat()), photoPaint)
        }
        return strip
    }
}
