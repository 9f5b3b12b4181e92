/*
 * Draws one colour in a squircle shape. The path is rebuilt whenever the bounds change and drawn
 * with a single fill paint, and alpha and colour-filter changes go to that paint.
 */
package com.vk.core.drawable.squircle

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.vk.core.shape.buildFullSquirclePath
import kotlin.math.min

/**
 * A squircle of one [color], centred in the bounds and as big as their shorter side; used as an
 * icon placeholder. [squircleCurvature] is the superellipse exponent (see [buildFullSquirclePath]).
 */
class SquircleColorDrawable(
    private val squircleCurvature: Double = DEFAULT_CURVATURE,
    @ColorInt color: Int,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Integer division rounds the radius down. For example, bounds 100x61 give radius 30, so
        // the shape is 60 px across. The offset then moves the path's origin to centre minus
        // radius: bounds (10, 20, 110, 81) have centre (60, 50.5), so the origin moves to (30,
        // 20.5).
        val radius = min(bounds.width(), bounds.height()) / 2
        // The path is only built here, so it stays empty and draw paints nothing until bounds are
        // first set.
        path.buildFullSquirclePath(radius, squircleCurvature)
        path.offset(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * invalidateSelf makes the host redraw with the changed paint.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * The drawable always reports translucent, because the area outside the squircle stays
     * transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        const val DEFAULT_CURVATURE = 4.9
    }
}
