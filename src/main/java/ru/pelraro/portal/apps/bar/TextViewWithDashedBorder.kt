/*
 * A text view that draws a rounded dashed outline over its own content. Dash length, gap, stroke
 * width and corner radius are read from dimension resources once, at creation; only the colour can
 * change afterwards.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import ru.pelraro.portal.kit.R

internal class TextViewWithDashedBorder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val borderPaint: Paint
    private val strokeInset: Float
    private val cornerRadius: Float
    private val borderRect = RectF()

    init {
        val dashLength = context.resources.getDimension(R.dimen.custom_title_background_dash_length)
        val dashGap = context.resources.getDimension(R.dimen.custom_title_background_dash_gap)
        val strokeWidth = context.resources.getDimension(R.dimen.custom_title_background_stroke_width)
        borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            this.strokeWidth = strokeWidth
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
        }
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the view. With a 2px stroke on a 100×40 view, the rectangle runs from 1,1 to
        // 99,39.
        strokeInset = strokeWidth / 2
        cornerRadius = context.resources.getDimension(R.dimen.custom_title_background_corner_radii)
    }

    /**
     * Drawn after super.onDraw so the border sits above the text and background. borderRect is
     * reused on every draw instead of allocating a new one.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = 0f
        val y = 0f
        borderRect.set(
            x + strokeInset,
            y + strokeInset,
            width - strokeInset,
            height - strokeInset
        )
        canvas.drawRoundRect(
            borderRect,
            cornerRadius,
            cornerRadius,
            borderPaint
        )
    }

    /**
     * Until this is called, the paint keeps its default colour; invalidate schedules a redraw with
     * the new one.
     */
    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }

}
