/*
 * Draws a scan frame: a rounded square filled with the border colour, whose inside is then erased
 * to leave a transparent window inside a band borderWidth thick, plus four corner arcs stroked
 * just outside that band with round dots on their ends. The geometry is worked out once per
 * layout: layout() calls updatePaths(), which takes the square from getBorderRect() and caches it,
 * the inset square and eight corner paths in nullable fields. onDraw() only redraws those cached
 * shapes, and each draw helper returns without drawing while the values it needs are still null.
 * Sizes come from XML attributes; without attributes every size is zero.
 */
package ru.pelraro.qr_auth.ui.qr_read

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import java.util.InvalidPropertiesFormatException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import ru.pelraro.qr_auth.R

internal class ScanBorderView @Throws(InvalidPropertiesFormatException::class) @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributes, defStyleAttr, defStyleRes) {

    /**
     * The frame square and the same square inset by borderWidth on every side; both stay null
     * until a layout finds a size, and getBorderRect resets them to null when no size is set.
     */
    private var borderRect: RectF? = null
    private var innerRect: RectF? = null

    /**
     * One stroked arc path and one two-dot path per corner, all set together in updatePaths, so
     * drawArcs draws either all eight or none.
     */
    private var topLeftArc: Path? = null
    private var topLeftDots: Path? = null
    private var topRightArc: Path? = null
    private var topRightDots: Path? = null
    private var bottomRightArc: Path? = null
    private var bottomRightDots: Path? = null
    private var bottomLeftArc: Path? = null
    private var bottomLeftDots: Path? = null

    /**
     * CLEAR sets every pixel it covers to transparent instead of painting it, which turns the
     * filled square into a frame.
     */
    private val clearPaint = Paint().apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * Stroke paint for the arcs, coloured arcColor and arcWidth thick in init; its default butt
     * caps end the arcs flat, which is why separate dots round them off.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
    }
    /**
     * Fill paint for the end dots, in the same colour as the arcs.
     */
    private val arcPaint = Paint().apply {
        style = Paint.Style.FILL
    }

    /**
     * Толщина рамки
     */
    private val borderWidth: Float
    /**
     * Цвет рамки
     */
    @ColorInt
    private val borderColor: Int
    /**
     * Радиус скругления углов в dp
     */
    private val cornerRadius: Float
    /**
     * Размер рамки
     */
    private val borderSize: Float
    /**
     * Заставить рамку матчить parent
     */
    private val borderMatchParent: Boolean
    /**
     * Минимальные отступы от краев в dp
     */
    private val borderMinMargins: Float
    /**
     * Отступ для дуг в dp
     */
    private val arcOffset: Float
    /**
     * Цвет для закраски дуг и точек
     */
    @ColorInt
    private val arcColor: Int
    /**
     * Заполнение дуг. По умолчанию 1 (полные дуги)
     */
    private val arcFillRatio: Float
    /**
     * Ширина дуг
     */
    private val arcWidth: Float

    /**
     * With attributes, getDimension converts every dimension to pixels, so all size fields hold
     * pixels whatever unit the XML used; unset attributes fall back to zero, colour 0
     * (transparent) and a fill ratio of 1. Without attributes the colours are white and the ratio
     * is 0, which leaves zero-length arcs (see updatePaths).
     */
    init {
        if (attributes != null) {
            val ta = context.obtainStyledAttributes(attributes, R.styleable.ScanBorderView, defStyleAttr, defStyleRes)
            borderWidth = ta.getDimension(R.styleable.ScanBorderView_border_width, 0f)
            borderColor = ta.getColor(R.styleable.ScanBorderView_border_color, 0)
            cornerRadius = ta.getDimension(R.styleable.ScanBorderView_corner_radius, 0f)
            borderSize = ta.getDimension(R.styleable.ScanBorderView_border_size, 0f)
            borderMatchParent = ta.getBoolean(R.styleable.ScanBorderView_border_match_parent, false)
            borderMinMargins = ta.getDimension(R.styleable.ScanBorderView_border_min_margins, 0f)
            arcOffset = ta.getDimension(R.styleable.ScanBorderView_arc_offset, 0f)
            arcColor = ta.getColor(R.styleable.ScanBorderView_arc_color, 0)
            arcFillRatio = ta.getFloat(R.styleable.ScanBorderView_arc_fill_ratio, 1f)
            arcWidth = ta.getDimension(R.styleable.ScanBorderView_arc_width, 0f)
            // A ratio outside [0;1], such as 1.5, aborts construction with an exception.
            if (arcFillRatio !in 0f..1f) throw InvalidPropertiesFormatException("Arc fill ratio must be within [0;1]")
            ta.recycle()
        } else {

            borderWidth = 0f
            borderColor = Color.WHITE
            cornerRadius = 0f
            borderSize = 0f
            borderMatchParent = false
            borderMinMargins = 0f
            arcOffset = 0f
            arcColor = Color.WHITE
            arcFillRatio = 0f
            arcWidth = 0f
        }
        // Paints are coloured only here, after either branch has set every field.
        fillPaint.color = borderColor
        strokePaint.color = arcColor
        strokePaint.strokeWidth = arcWidth
        arcPaint.color = arcColor
    }

    /**
     * Rebuilds all cached geometry from the current view size; if getBorderRect yields null it
     * returns early and sets no paths.
     */
    private fun updatePaths() {
        val borderRect = getBorderRect() ?: return
        this.borderRect = borderRect
        val l = borderRect.left
        val t = borderRect.top
        val r = borderRect.right
        val b = borderRect.bottom
        innerRect = RectF(
            l + borderWidth,
            t + borderWidth,
            r - borderWidth,
            b - borderWidth
        )

        // Each corner arc is trimmed by angleShift degrees at both ends: ratio 1 gives 0 and a
        // full 90 degree arc, 0.5 gives 22.5 and a 45 degree arc, and 0 gives 45 and leaves only
        // the dots.
        val angleShift = (1f - arcFillRatio) * 45f
        // Один уголок это дуга длиной 90 + 2 конца длинной фактически половинной ширины
        // Соответственно конец дуги - это всего лишь дополнительный кусок отсутствующего сегмента
        val arcSweep = 90f - 2 * angleShift
        val angleRads = Math.toRadians(angleShift.toDouble())
        // вспомним тригонометрию
        val radiusX = abs(cos(angleRads)).toFloat() * (cornerRadius + arcOffset)
        val radiusY = abs(sin(angleRads)).toFloat() * (cornerRadius + arcOffset)
        // A dot as wide as the stroke gives each arc end a round cap.
        val dotRadius = arcWidth / 2

        // The oval box is the corner's 2*cornerRadius square grown by arcOffset on every side.
        // Path angles run clockwise from 3 o'clock, so this corner spans 180..270 and the others
        // 270..360, 0..90 and 90..180.
        topLeftArc = Path().apply {
            addArc(
                l - arcOffset,
                t - arcOffset,
                l + cornerRadius * 2 + arcOffset,
                t + cornerRadius * 2 + arcOffset,
                180f + angleShift,
                arcSweep
            )
        }
        topLeftDots = Path().apply {
            // Dots at angles 180 + shift and 270 − shift, the two ends of the arc above; the other
            // corners flip the signs of radiusX and radiusY to match their quadrant.
            addCircle(l + cornerRadius - radiusX, t + cornerRadius - radiusY, dotRadius, Path.Direction.CW)
            addCircle(l + cornerRadius - radiusY, t + cornerRadius - radiusX, dotRadius, Path.Direction.CW)
        }
        topRightArc = Path().apply {
            addArc(
                r - cornerRadius * 2 - arcOffset,
                t - arcOffset,
                r + arcOffset,
                t + cornerRadius * 2 + arcOffset,
                270f + angleShift,
                arcSweep
            )
        }
        topRightDots = Path().apply {
            addCircle(r - cornerRadius + radiusY, t + cornerRadius - radiusX, dotRadius, Path.Direction.CW)
            addCircle(r - cornerRadius + radiusX, t + cornerRadius - radiusY, dotRadius, Path.Direction.CW)
        }
        bottomRightArc = Path().apply {
            addArc(
                r - cornerRadius * 2 - arcOffset,
                b - cornerRadius * 2 - arcOffset,
                r + arcOffset,
                b + arcOffset,
                0f + angleShift,
                arcSweep
            )
        }
        bottomRightDots = Path().apply {
            addCircle(r - cornerRadius + radiusX, b - cornerRadius + radiusY, dotRadius, Path.Direction.CW)
            addCircle(r - cornerRadius + radiusY, b - cornerRadius + radiusX, dotRadius, Path.Direction.CW)
        }
        bottomLeftArc = Path().apply {
            addArc(
                l - arcOffset,
                b - cornerRadius * 2 - arcOffset,
                l + cornerRadius * 2 + arcOffset,
                b + arcOffset,
                90f + angleShift,
                arcSweep
            )
        }
        bottomLeftDots = Path().apply {
            addCircle(l + cornerRadius - radiusX, b - cornerRadius + radiusY, dotRadius, Path.Direction.CW)
            addCircle(l + cornerRadius - radiusY, b - cornerRadius + radiusX, dotRadius, Path.Direction.CW)
        }
    }

    /**
     * All eight paths are required; if any is null (no layout yet, or no size), nothing is drawn.
     */
    private fun drawArcs(canvas: Canvas) {
        val topLeftArc = topLeftArc ?: return
        val topLeftDots = topLeftDots ?: return
        val topRightArc = topRightArc ?: return
        val topRightDots = topRightDots ?: return
        val bottomLeftArc = bottomLeftArc ?: return
        val bottomLeftDots = bottomLeftDots ?: return
        val bottomRightArc = bottomRightArc ?: return
        val bottomRightDots = bottomRightDots ?: return
        canvas.drawPath(topLeftArc, strokePaint)
        canvas.drawPath(topRightArc, strokePaint)
        canvas.drawPath(bottomRightArc, strokePaint)
        canvas.drawPath(bottomLeftArc, strokePaint)
        canvas.drawPath(topLeftDots, arcPaint)
        canvas.drawPath(topRightDots, arcPaint)
        canvas.drawPath(bottomRightDots, arcPaint)
        canvas.drawPath(bottomLeftDots, arcPaint)
    }

    /**
     * An inner radius of cornerRadius − borderWidth keeps the inner curve concentric with the
     * outer one, so the band has the same width around the corners.
     */
    private fun drawInnerRect(canvas: Canvas) {
        val innerRect = innerRect ?: return
        canvas.drawRoundRect(
            innerRect,
            cornerRadius - borderWidth,
            cornerRadius - borderWidth,
            clearPaint
        )
    }

    private fun drawOuterRect(canvas: Canvas) {
        val borderRect = borderRect ?: return
        canvas.drawRoundRect(
            borderRect,
            cornerRadius,
            cornerRadius,
            fillPaint
        )
    }

    /**
     * Получить рект рамки
     */
    fun getBorderRect(): RectF? {
        // Centres a square in the view. Its side is the smaller of width and height, less
        // borderMinMargins on both sides, and is capped at borderSize unless borderMatchParent is
        // set. For example, 1080×1920 with margins 48 and size 600 gives min(984, 1824) = 984,
        // capped to 600, centre (540, 960), rect 240, 660, 840, 1260.
        if (borderSize == 0f && !borderMatchParent) {
            borderRect = null
            innerRect = null
            return null
        }
        // Integer division: an odd width such as 1081 gives 540, half a pixel left of the true
        // centre.
        val centerX = width / 2
        val centerY = height / 2

        // минимальный размер учитывает заданный минимум для нешызануной рамки
        var size = min(
            (width - borderMinMargins * 2),
            (height - borderMinMargins * 2)
        )

        // пытаемся уменьшить до заданного, если это не принимает в расчёт минимальные отступы и не задано заставлять матчить родителя
        if (!borderMatchParent) size = min(size, borderSize)

        val l = centerX - size / 2
        val t = centerY - size / 2
        val r = centerX + size / 2
        val b = centerY + size / 2
        return RectF(l, t, r, b)
    }

    /**
     * Runs after the new bounds are set, because getBorderRect reads width and height.
     */
    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
        updatePaths()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The software layer gives the view its own bitmap, so the CLEAR paint erases only this
        // view's fill and whatever lies behind the view shows through the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Order matters: the fill must exist before it is erased, and the arcs come last so the
        // erase cannot cut into them.
        drawOuterRect(canvas)
        drawInnerRect(canvas)
        drawArcs(canvas)
    }
}
