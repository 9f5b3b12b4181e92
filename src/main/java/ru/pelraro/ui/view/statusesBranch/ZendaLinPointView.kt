/*
 * Draws one vertical status-branch marker. The line runs down from the top, then the middle
 * element that pointType selects, then the line continues to the bottom edge. Setting textSizeSp
 * derives every radius, centre and stroke width in one place. Setting marginTopDp moves only the
 * vertical centre. Every setter invalidates the view, so the next draw reads the new geometry.
 */
package ru.pelraro.ui.view.statusesBranch

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

class ZendaLinPointView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    /**
     * Scales a radius into the half-gap kept around the middle element and also positions the
     * centre horizontally.
     */
    private val lineLengthFactor = 2.3f

    private val linePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val pointPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val dashPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private var pointCenterX: Float = 0f
    private var pointCenterY: Float = 0f
    private var pointRadius = 0f
    private var smallPointRadius = 0f
    /**
     * This is a placeholder until textSizeSp builds a dash pattern sized to the stroke.
     */
    private var dashPathEffect = DashPathEffect(floatArrayOf(2f, 2f), 0f)

    var pointType: BranchPointType = BranchPointType.BigRound()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The stored value is the result of spToPx, already rounded to pixels. For example, a stored
     * 20 gives pointRadius 6, smallPointRadius 3, pointCenterX 13.8, pointCenterY 13.2 plus the
     * top margin, point stroke 6.4, line and dash strokes 3.2, and dash and gap lengths of 5.12.
     */
    var textSizeSp: Int = 0
        set(newValue) {
            field = newValue.spToPx.roundToInt()

            pointRadius = field * 0.30f
            smallPointRadius = field * 0.15f
            pointCenterX = pointRadius * lineLengthFactor
            pointCenterY = pointRadius * 2.2f + marginTopDp
            pointPaint.strokeWidth = field * 0.32f
            linePaint.strokeWidth = pointPaint.strokeWidth * 0.5f
            dashPaint.strokeWidth = linePaint.strokeWidth
            dashPathEffect = DashPathEffect(floatArrayOf(pointPaint.strokeWidth * 0.8f, pointPaint.strokeWidth * 0.8f), pointPaint.strokeWidth * 0.8f)
            dashPaint.pathEffect = dashPathEffect

            invalidate()
        }

    /**
     * The value is added to pointCenterY unconverted. It reuses the current pointRadius, so it
     * gives the same result whether it is set before or after textSizeSp.
     */
    var marginTopDp: Int = 0
        set(newValue) {
            field = newValue
            pointCenterY = pointRadius * 2.2f + field

            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // A null top color skips the upper line. SmallRound leaves a gap of smallPointRadius times
        // 2.3, and the other kinds leave a gap of pointRadius times 2.3.
        pointType.topLineColor?.let {
            linePaint.color = it
            when (pointType) {
                is BranchPointType.SmallRound -> canvas.drawLine(pointCenterX, 0f, pointCenterX, pointCenterY - smallPointRadius * lineLengthFactor, linePaint)
                is BranchPointType.BigRound, is BranchPointType.DashLine -> canvas.drawLine(pointCenterX, 0f, pointCenterX, pointCenterY - pointRadius * lineLengthFactor, linePaint)
            }
        }

        // BigRound draws a stroked ring. DashLine draws a dashed segment spanning pointRadius
        // times 2.3 above and below the centre. SmallRound draws a single round-capped point as
        // wide as the point stroke.
        when (val type = pointType) {
            is BranchPointType.BigRound -> {
                pointPaint.color = type.midElementColor
                canvas.drawCircle(pointCenterX, pointCenterY, pointRadius, pointPaint)
            }

            is BranchPointType.DashLine -> {
                dashPaint.color = type.midElementColor
                canvas.drawLine(pointCenterX, pointCenterY - pointRadius * lineLengthFactor, pointCenterX, pointCenterY + pointRadius * lineLengthFactor, dashPaint)
            }

            is BranchPointType.SmallRound -> {
                pointPaint.color = type.midElementColor
                canvas.drawPoint(pointCenterX, pointCenterY, pointPaint)
            }
        }

        // A null bottom color skips the lower line, which ends at the current view height.
        pointType.bottomLineColor?.let {
            linePaint.color = it
            when (pointType) {
                is BranchPointType.SmallRound -> canvas.drawLine(pointCenterX, pointCenterY + smallPointRadius * lineLengthFactor, pointCenterX, height.toFloat(), linePaint)
                is BranchPointType.BigRound, is BranchPointType.DashLine -> canvas.drawLine(pointCenterX, pointCenterY + pointRadius * lineLengthFactor, pointCenterX, height.toFloat(), linePaint)
            }
        }
    }
}
