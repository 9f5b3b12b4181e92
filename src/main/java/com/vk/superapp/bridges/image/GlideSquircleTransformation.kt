/*
 * A Glide bitmap transformation that clips an image to a squircle centred in it and can stroke a
 * border along that shape. transform builds a squircle path sized to the shorter side, shifts it
 * to the centre, clips the canvas to it and draws the source. When a stroke paint exists, it then
 * shrinks the same path about the centre and draws the outline. equals, hashCode and
 * updateDiskCacheKey all take curvature, border width and border color into account, so Glide's
 * caches keep differently configured instances apart.
 */
package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.vk.core.shape.buildFullSquirclePath
import com.vk.core.util.lazyUnsafe
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Objects
import kotlin.math.min

class GlideSquircleTransformation(
    private val squircleCurvature: Double,
    private val borderWidth: Float = 0F,
    @ColorInt private val borderColor: Int = 0
) : BitmapTransformation() {

    /**
     * Created on the first transform and reused afterwards; a null value means no border is drawn.
     */
    private val strokePaint = lazyUnsafe { createStrokePaint() }

    /**
     * A zero width or a color of 0 (fully transparent) turns the border off.
     */
    private fun createStrokePaint(): Paint? = if(borderWidth == 0F || borderColor == 0) {
        null
    } else {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideSquircleTransformation &&
                other.squircleCurvature == squircleCurvature &&
                other.borderWidth == borderWidth &&
                other.borderColor == borderColor
    }

    override fun hashCode(): Int {
        return Objects.hash(ID, squircleCurvature, borderWidth, borderColor)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Falls back to ARGB_8888 when the source bitmap reports no config.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888

        val bitmapResult = Bitmap
            .createBitmap(outWidth, outHeight, config)

        val path = Path()
        val matrix = Matrix()

        Canvas(bitmapResult).apply {
            // Integer division: a 101x80 source gives a radius of 40.
            val radius = min(toTransform.width, toTransform.height) / 2

            path.buildFullSquirclePath(
                radius = radius,
                squircleCurvature = squircleCurvature
            )
            matrix.apply {
                // For a 100x80 source with radius 40, the path moves by (10, 0), which centres a
                // shape spanning 0 to 2*radius.
                postTranslate(toTransform.width / 2f - radius, toTransform.height / 2f - radius)
            }
            path.transform(matrix)
            clipPath(path)

            // The source is drawn unscaled at the origin, so the clip and the image share source
            // coordinates rather than outWidth and outHeight.
            drawBitmap(toTransform, 0f, 0f, null)

            strokePaint.value?.let {
                // The stroke straddles the path, so the path is shrunk to keep the border inside
                // the clip; for example, radius 40 and borderWidth 4 give 76/80 = 0.95.
                val scaleFactor = (2f * radius - borderWidth) / (2f * radius)

                matrix.apply {
                    setScale(
                        /* sx = */ scaleFactor,
                        /* sy = */ scaleFactor,
                        /* px = */ toTransform.width / 2f,
                        /* py = */ toTransform.height / 2f
                    )
                }

                // This is applied to the already translated path, so the scaling is about the
                // source centre.
                path.transform(matrix)

                drawPath(path, it)
            }
        }

        return bitmapResult
    }

    /**
     * Any parameter that changes the output must be fed in here, or Glide could reuse a
     * disk-cached result made with other parameters.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // 16 bytes in total: 8 for the double, 4 for the float and 4 for the int.
        messageDigest.update(
            ByteBuffer.allocate(16)
            .putDouble(squircleCurvature)
            .putFloat(borderWidth)
            .putInt(borderColor)
            .array()
        )
    }

    companion object {

        private const val ID = "GlideSquircleTransformation"

        @Deprecated(message = "Used for cache lookup only.")
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
