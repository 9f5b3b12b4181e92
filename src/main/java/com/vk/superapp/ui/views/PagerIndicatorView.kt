/*
 * Draws one dot per page in a single row and picks each dot's colour from a theme attribute.
 * Setting count changes the measured width, so it requests a layout as well as a redraw. Setting
 * selected only recolours the dots, so it only redraws.
 */
package com.vk.superapp.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vk.core.extensions.resolveColor
import com.vk.core.util.Screen
import com.vk.superapp.apps.R

/** A row of dots, one a page; the dot of the [selected] page is drawn in the accent colour. */
class PagerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val dotSize = Screen.dp(6)
    private val dotGap = Screen.dp(6)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var count: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * This value is not checked against count. Any index outside 0 until count leaves every dot in
     * the tertiary colour.
     */
    var selected: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored. For example, with count 3, 6dp dots and 6dp gaps, the
        // width is 3*6 + 2*6 = 30dp plus the side padding. A count of 0 gives a width of 0.
        val width = if (count > 0) count * dotSize + (count - 1) * dotGap else 0
        setMeasuredDimension(width + paddingLeft + paddingRight, dotSize + paddingTop + paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = dotSize / 2f
        for (i in 0 until count) {
            paint.color = context.resolveColor(if (i == selected) R.attr.vk_accent else R.attr.vk_icon_tertiary)
            // Each dot's centre is at the left padding plus i*(dotSize+dotGap) plus the radius.
            // For example, dot 1 is centred 12 + 3 = 15dp past the left padding.
            canvas.drawCircle(paddingLeft + i * (dotSize + dotGap) + radius, paddingTop + radius, radius, paint)
        }
    }
}
