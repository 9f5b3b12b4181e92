/*
 * Shows its drawable scaled to cover the padded area, aligned to the top edge. The image matrix is
 * rebuilt on every frame change and layout. The larger of the width and height ratios is used, so
 * one dimension fits exactly and the other overflows. If the height overflows, only the bottom is
 * cut off; if the width overflows, the image is centred horizontally.
 */
package ru.pelraro.logic.design.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // The MATRIX scale type is required, because other scale types replace the imageMatrix set
        // below.
        this.scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Returns a zero or negative shift when the width overflows, splitting the excess equally
     * between both sides.
     */
    private fun computeCenterOffset(viewWidth: Int, postDrawableWidth: Float, verticalImageMode: Boolean) =
        if (verticalImageMode) {
            (viewWidth - postDrawableWidth) / 2f
        } else {
            0f
        }

    // Scales the drawable to cover the view, keeping it aligned to the top edge.
    private fun applyTopCropMatrix() {
        val drawable = this.drawable ?: return
        val matrix = this.imageMatrix
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        val intrinsicImageWidth = drawable.intrinsicWidth
        val intrinsicImageHeight = drawable.intrinsicHeight
        val heightRatio = availableHeight / intrinsicImageHeight.toFloat()
        val widthRatio = availableWidth / intrinsicImageWidth.toFloat()
        val scaleRatio: Float
        val verticalImageOverflowMode: Boolean
        // Example: a 1080x1920 area and a 1000x1000 image give widthRatio 1.08 and heightRatio
        // 1.92. The scale is 1.92, the scaled width is 1920 and the horizontal offset is
        // (1080-1920)/2 = -420.
        if (widthRatio > heightRatio) {
            scaleRatio = widthRatio
            verticalImageOverflowMode = false
        } else {
            scaleRatio = heightRatio
            verticalImageOverflowMode = true
        }
        matrix.setScale(scaleRatio, scaleRatio)
        matrix.postTranslate(computeCenterOffset(availableWidth, intrinsicImageWidth * scaleRatio, verticalImageOverflowMode), 0f)
        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTopCropMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Runs before super.setFrame, so width and height still hold the old frame here; onLayout
        // recomputes with the new size.
        applyTopCropMatrix()
        return super.setFrame(l, t, r, b)
    }
}
