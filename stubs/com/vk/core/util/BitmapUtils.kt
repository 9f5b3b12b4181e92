// Stand-in for the maker's core utils (package absent from the project): bitmap helpers.
package com.vk.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

object BitmapUtils {
    /** [bitmap] cut to the largest centred circle. */
    @JvmStatic
    fun getCircledBitmap(context: Context, bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).also { s ->
                val matrix = android.graphics.Matrix()
                matrix.setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
                s.setLocalMatrix(matrix)
            }
        }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }
}
