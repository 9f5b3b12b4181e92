/*
 * Draws a translucent oval that overflows the right and bottom edges, cuts a small oval out of it
 * near the bottom-right corner, and lays out up to two children. The first child is anchored by
 * its bottom-right corner inside fixed margins, and the second sits over the cut-out. Sizes start
 * as dp defaults and may be replaced by styled attributes. onSizeChanged sets the cut-out bounds
 * that both onDraw and onLayout read.
 */
package ru.pelraro.ui.multiaccpromo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import ru.pelraro.mailapp.R

class PromoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private val density = context.resources.displayMetrics.density

    /**
     * The big oval spans twice this horizontally and is centred bigOvalOffset to the left of the
     * right edge.
     */
    private var bigOvalSize = 460f * density

    private var bigOvalOffset = 60f * density

    /**
     * The cut-out's diameter is twice this, while the second child is measured to a square of this
     * size.
     */
    private var childInset = 15f * density

    private var endPadding = 15f * density

    private var bottomPadding = 8f * density

    private var horizontalMargin = 60f * density

    private var verticalMargin = 60f * density

    private var maxChildWidth = (280 * density).toInt()

    private val fillPaint = Paint()

    // Cuts the small oval out of what has already been drawn
    private val clearPaint: Paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var ovalLeft = 0f
    private var ovalTop = 0f
    private var ovalRight = 0f
    private var ovalBottom = 0f

    init {
        if (attrs != null) {
            // Each getter index is a position in the PromoLayout styleable array, and an absent
            // attribute keeps its default.
            val ta = context.obtainStyledAttributes(attrs, com.my.mail.R.styleable.PromoLayout)
            fillPaint.color = ta.getInt(0, Color.WHITE)
            // This is set after the color, so any alpha in the color attribute is replaced.
            fillPaint.alpha = 0xF6
            bigOvalSize = ta.getDimension(1, bigOvalSize)
            childInset = ta.getDimension(8, childInset)
            bigOvalOffset =
                ta.getDimension(2, bigOvalOffset)
            endPadding = ta.getDimension(6, endPadding)
            bottomPadding = ta.getDimension(7, bottomPadding)
            horizontalMargin =
                ta.getDimension(3, horizontalMargin)
            verticalMargin =
                ta.getDimension(4, verticalMargin)
            maxChildWidth =
                ta.getDimension(5, maxChildWidth.toFloat())
                    .toInt()
            ta.recycle()
        }
        // ViewGroup skips onDraw by default, so without this call nothing is drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, width 400, size 920 and offset 120 give left -640 and right 1200, so only
        // part of the oval is on screen.
        canvas.drawOval(
            canvas.width - bigOvalSize - bigOvalOffset,
            0f,
            canvas.width + bigOvalSize - bigOvalOffset,
            canvas.height + bigOvalSize,
            fillPaint
        )
        // DST_OUT erases the pixels already drawn inside the cut-out oval.
        canvas.drawOval(
            ovalLeft,
            ovalTop,
            ovalRight,
            ovalBottom,
            clearPaint
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 2) {
            throw IllegalArgumentException("Promo Layout must contain two children maximum")
        }
        if (childCount > 0) {
            getChildAt(0).let { child: View ->
                val width = child.measuredWidth
                val height = child.measuredHeight
                // For example, width 400, horizontalMargin 120 and child width 200 give left 80,
                // and contentEnd is the top, found the same way from the height.
                val contentStart = (r - l - horizontalMargin - width).toInt()
                val contentEnd = (b - t - verticalMargin - height).toInt()
                child.layout(contentStart, contentEnd, contentStart + width, contentEnd + height)
                if (childCount > 1) {
                    // This child gets the full cut-out bounds, 2 * childInset on each side,
                    // whatever its measured size.
                    getChildAt(1).layout(ovalLeft.toInt(), ovalTop.toInt(), ovalRight.toInt(), ovalBottom.toInt())
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 2) {
            throw IllegalArgumentException("Promo Layout must contain only one child")
        }
        if (childCount > 0) {
            getChildAt(0).let { firstChild: View ->
                if (firstChild.visibility != View.GONE) {
                    var size = 0
                    // A fixed width is used exactly, wrap or match parent are capped at
                    // maxChildWidth, and height is left unspecified.
                    when (firstChild.layoutParams.width) {
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT -> size =
                            MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.AT_MOST)
                        else -> size = MeasureSpec.makeMeasureSpec(
                            firstChild.layoutParams.width,
                            MeasureSpec.EXACTLY
                        )
                    }
                    firstChild.measure(size, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                }
                if (childCount > 1) {
                    getChildAt(1).let { secondChild: View ->
                        if (secondChild.visibility != View.GONE) {
                            val sizeSpec = MeasureSpec.makeMeasureSpec(childInset.toInt(), MeasureSpec.EXACTLY)
                            secondChild.measure(sizeSpec, sizeSpec)
                        }
                    }
                }
            }
        }
        // This layout's own size comes from the parent's specs, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, w 400, h 300, childInset 30, endPadding 30 and bottomPadding 16 give 310,
        // 224, 370 and 284.
        ovalLeft = w - 2 * childInset - endPadding
        ovalTop = h - 2 * childInset - bottomPadding
        ovalRight = w - endPadding
        ovalBottom = h - bottomPadding
    }
}
