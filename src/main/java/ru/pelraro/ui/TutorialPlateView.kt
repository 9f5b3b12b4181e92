/*
 * A RelativeLayout that draws a filled plate with a triangular arrow rising from its top edge, and
 * outlines only that top edge. Children added with layout params go into an inner content layout.
 * That layout's top margin keeps it below the arrow, and its background matches the fill.
 * onMeasure rebuilds the fill path and the outline points only when the size changes. onDraw fills
 * the path, then strokes lines between consecutive points.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.my.mail.R

class TutorialPlateView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint
    private val arrowPath: Path = Path()
    /**
     * Empty until the first measure, so onDraw strokes no lines before then.
     */
    private var arrowPoints: Array<PointF> = arrayOf()

    private val arrowSize: Float
    private val leftOffset: Float
    private var lastMeasuredWidth: Float = 0f
    private var lastMeasuredHeight: Float = 0f

    private val contentLayout: RelativeLayout

    init {
        setWillNotDraw(false)
        fillPaint.color = resources.getColor(R.color.bg_secondary)
        strokePaint = Paint().apply {
            color = resources.getColor(R.color.preference_divider)
            strokeWidth = resources.getDimensionPixelSize(R.dimen.divider_primary).toFloat()
        }
        arrowSize = resources.getDimensionPixelSize(R.dimen.tutorial_arrow_size).toFloat()
        leftOffset = resources.getDimensionPixelSize(R.dimen.tutorial_left_offset).toFloat()
        // Content sits below the arrow; children added to this view go into it
        contentLayout = RelativeLayout(context).apply {
            val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // Half the stroke width is added so the content starts below the outline. For example,
            // an arrow size of 10 and a stroke of 2 give a margin of 11.
            lp.topMargin = (arrowSize + strokePaint.strokeWidth / 2).toInt()
            layoutParams = lp
            setBackgroundColor(fillPaint.color)
        }
        // Calls super.addView because the overridden addView would forward contentLayout into
        // itself.
        super.addView(contentLayout, contentLayout.layoutParams)
    }

    /**
     * Children passed with layout params are placed in contentLayout instead of this view.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        contentLayout.addView(child, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(arrowPath, fillPaint)
        // Runs for one fewer step than there are points, so 5 points give 4 segments, and an empty
        // array gives none.
        for (index in 0 until arrowPoints.lastIndex) {
            val p0 = arrowPoints[index]
            val p1 = arrowPoints[index + 1]
            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, strokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips rebuilding when a repeated measure pass yields the same size.
        if (measuredWidth.toFloat() != lastMeasuredWidth || measuredHeight.toFloat() != lastMeasuredHeight) {
            lastMeasuredWidth = measuredWidth.toFloat()
            lastMeasuredHeight = measuredHeight.toFloat()
            arrowPath.reset()
            // The shape starts at the left edge on the arrow baseline, rises to the tip at
            // leftOffset, then runs along the right edge and bottom. With a leftOffset of 40 and
            // an arrow size of 10, the arrow base spans x 30 to 50.
            arrowPath.moveTo(0f, arrowSize)
            arrowPath.lineTo(leftOffset - arrowSize, arrowSize)
            arrowPath.lineTo(leftOffset, 0f)
            arrowPath.lineTo(leftOffset + arrowSize, arrowSize)
            arrowPath.lineTo(lastMeasuredWidth, arrowSize)
            arrowPath.lineTo(lastMeasuredWidth, lastMeasuredHeight)
            arrowPath.lineTo(0f, lastMeasuredHeight)
            arrowPath.close()
            // The points cover only the top edge, so the sides and bottom are filled but not
            // stroked.
            arrowPoints = arrayOf(
                PointF(0f, arrowSize),
                PointF(leftOffset - arrowSize, arrowSize),
                PointF(leftOffset, 0f),
                PointF(leftOffset + arrowSize, arrowSize),
                PointF(lastMeasuredWidth, arrowSize)
            )
        }
    }
}
