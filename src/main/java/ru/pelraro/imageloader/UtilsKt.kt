/*
 * Draws a copy of a bitmap clipped to a circle, with transparent corners.
 */
@file:JvmName("UtilsKt")

package ru.pelraro.imageloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

fun Bitmap.toCircleBitmap(): Bitmap {
    val output: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    val rect = Rect(0, 0, width, height)

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint)

    // SRC_IN keeps the source bitmap only where the circle was already painted, so pixels outside
    // the circle stay transparent.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)

    return output
}
