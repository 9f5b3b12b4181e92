/*
 * Draws its text followed by a rounded badge that holds a star icon and a smaller promo label, and
 * switches to a small collapsed badge with only the star when the line is too narrow. getSize
 * reserves either the base text plus the full badge or the collapsed minimum. draw repeats the
 * same measurements against the canvas width to pick the expanded or collapsed layout, truncating
 * the text in the collapsed case. SizeDelegate turns fixed dp sizes into pixels. Drawer paints
 * with the same Paint that draw receives and changes its color and text size, so the promo text is
 * always painted last.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import ru.pelraro.utils.ViewUtils

/**
 * text is drawn in the normal style before the badge, and textToAdd is drawn inside the badge.
 */
class PromoBadgeSpan(
    private val context: Context,
    private val text: String,
    val textToAdd: String
) : ReplacementSpan() {

    /**
     * Both colors are resolved once, at construction; the pill uses the first, and the star and
     * promo text use the second.
     */
    private val backgroundColor = ContextCompat.getColor(context, com.my.mail.R.color.promo_view)
    private val textColor = ContextCompat.getColor(context, R.color.text_inverse)

    /**
     * Worked example, assuming dpToPx returns the dp numbers unchanged: badge width = 5 + 11 + 4 +
     * promo width 40 + 8 = 68, so a 300 px canvas leaves 232 px, and base text 200 px wide takes
     * the expanded branch.
     */
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val baseWidth = measureText(paint, this.text, start, end)
        val sizeDelegate = SizeDelegate(context)
        val maxPillWidth = measurePromoText(paint, sizeDelegate)
        val availableWidth = canvas.width - sizeDelegate.getBadgeWidth(maxPillWidth)

        if (canFitText(text, baseWidth, availableWidth)) {
            canvas.drawText(this.text, start, end, x, y.toFloat(), paint)
            // The badge starts where the base text ends; Drawer adds startOffset on top of this x.
            Drawer(context, canvas, paint, top, bottom, x + baseWidth, y, sizeDelegate).apply {
                drawPill()
                drawStar(false)
                drawPromoText()
            }
        } else {
            // limit = canvas width − (startOffset + pillWidth). With a 300 px canvas that is 267,
            // so Drawer's startX is 283 and the 17 px pill ends exactly at the canvas edge.
            val limit = canvas.width - SizeDelegate(context).minWidth
            val actualText = if (baseWidth < limit) this.text else reduceTextToFit(paint, limit, this.text)
            canvas.drawText(actualText, start, actualText.length, x, y.toFloat(), paint)
            Drawer(context, canvas, paint, top, bottom, limit.toFloat(), y, sizeDelegate).apply {
                drawCollapsedPill()
                drawStar(true)
            }
        }
    }

    private fun measurePromoText(paint: Paint, sizeDelegate: SizeDelegate): Float {
        // Copies the paint so that scaling the text size does not change the caller's paint.
        val promoPaint = Paint(paint)
        promoPaint.textSize *= sizeDelegate.textScale
        return measureText(promoPaint, textToAdd, 0, textToAdd.length)
    }

    /**
     * Copies the paint's metrics into fm so that the line holding the span gets the paint's normal
     * height.
     */
    private fun copyFontMetrics(fm: FontMetricsInt, paintFm: FontMetricsInt) {
        fm.leading = paintFm.leading
        fm.top = paintFm.top
        fm.bottom = paintFm.bottom
        fm.ascent = paintFm.ascent
        fm.descent = paintFm.descent
    }

    /**
     * Tries prefixes from length−1 down to 1 and returns the longest one narrower than
     * availableWidth. For "Hello" it tries "Hell" and then "Hel". It returns "" if no prefix fits
     * or the text has at most one character.
     */
    private fun reduceTextToFit(paint: Paint, availableWidth: Int, text: CharSequence) = (text.length - 1 downTo 1)
        .asSequence()
        .map { text.subSequence(0, it).toString() }
        .firstOrNull { measureText(paint, it, 0, it.length) < availableWidth } ?: ""

    /**
     * The expanded layout is used only when the text the layout passes in equals the text given to
     * the constructor.
     */
    private fun isSameText(textActual: CharSequence) = text == textActual.toString()

    private fun canFitText(textActual: CharSequence, baseTextWidth: Float, availableWidth: Float): Boolean {
        return isSameText(textActual) && baseTextWidth < availableWidth
    }

    /**
     * Returns base text width plus either startOffset + full badge width or the collapsed
     * minWidth. Each part is truncated to Int on its own.
     */
    override fun getSize(paint: Paint, textActual: CharSequence, start: Int, end: Int, fm: FontMetricsInt?): Int {
        val paintFm = paint.fontMetricsInt
        if (fm != null) {
            copyFontMetrics(fm, paintFm)
        }

        val baseTextWidth = measureText(paint, text, start, end)
        val sizeDelegate = SizeDelegate(context)
        val superWidth = if (isSameText(textActual)) {
            sizeDelegate.getTotalWidth(measurePromoText(paint, sizeDelegate))
        } else {
            SizeDelegate(context).minWidth
        }
        return baseTextWidth.toInt() + superWidth.toInt()
    }

    /**
     * One Drawer is created per draw call; all its methods position themselves from startX and the
     * line's top and bottom.
     */
    private inner class Drawer(
        private val context: Context,
        private val canvas: Canvas,
        private val paint: Paint,
        private val top: Int,
        private val bottom: Int,
        x: Float,
        private val baselineY: Int,
        private val sizes: SizeDelegate
    ) {

        private val startX = x + sizes.startOffset

        /**
         * Height of the line box that the pill and star are centered in.
         */
        private val innerHeight: Int
            get() = bottom - top

        fun drawPill() {
            val maxPillWidth = measurePromoText(paint, sizes)
            paint.color = backgroundColor
            // Centers a pill whose height is pillWidth. For a 40 px line and a 17 px pill, (40 −
            // 17) / 2 = 11, so the rectangle is 18 px tall because of integer division.
            val verticalPadding = (innerHeight - sizes.pillWidth) / 2
            val left = startX
            val rect = RectF(
                left,
                (top + verticalPadding).toFloat(),
                left + sizes.getBadgeWidth(maxPillWidth),
                (bottom - verticalPadding).toFloat()
            )
            // Eight dp of corner radius on a 17 dp tall pill makes its ends nearly semicircular.
            canvas.drawRoundRect(rect, sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        /**
         * The collapsed pill is pillWidth wide as well as tall, so the rounding makes it nearly
         * circular.
         */
        fun drawCollapsedPill() {
            paint.color = backgroundColor
            val verticalPadding = (innerHeight - sizes.pillWidth) / 2
            val left = startX
            val rect = RectF(
                left,
                (top + verticalPadding).toFloat(),
                left + sizes.pillWidth,
                (bottom - verticalPadding).toFloat()
            )
            canvas.drawRoundRect(rect, sizes.cornerRadius.toFloat(), sizes.cornerRadius.toFloat(), paint)
        }

        /**
         * Rasterizes the drawable and scales it to starSize square on each call. centered puts the
         * star in the middle of the collapsed pill; otherwise it sits starGap from the pill's left
         * edge.
         */
        fun drawStar(centered: Boolean) {
            paint.color = textColor
            val bitmap = loadBitmap(context, com.my.mail.R.drawable.ic_star_promo_small)
            val stretchedBitmap = Bitmap.createScaledBitmap(bitmap, sizes.starSize, sizes.starSize, true)
            val verticalPadding = (innerHeight - sizes.starSize) / 2
            if (centered) {
                canvas.drawBitmap(stretchedBitmap, startX + (sizes.pillWidth - sizes.starSize) / 2, top.toFloat() + verticalPadding, paint)
            } else {
                canvas.drawBitmap(stretchedBitmap, startX + sizes.starGap, top.toFloat() + verticalPadding, paint)
            }
        }

        fun drawPromoText() {
            paint.color = textColor
            // Scales the shared paint in place, which is why this runs after the pill and star are
            // drawn.
            paint.textSize *= sizes.textScale
            // Follows the same order as getBadgeWidth: star gap, star, text gap, then text; the
            // trailing cornerRadius there is the right padding.
            val left = startX + sizes.starGap + sizes.starSize + sizes.textGap
            val y = baselineY - sizes.baselineOffset
            canvas.drawText(textToAdd, 0, textToAdd.length, left, y.toFloat(), paint)
        }
    }

    /**
     * A new instance is made on every measure and draw; all sizes are pixels obtained through
     * ViewUtils.dpToPx.
     */
    private class SizeDelegate(private val context: Context) {
        val startOffset = dpToPx(16f)

        val pillWidth = dpToPx(17f)
        val minWidth: Int
            get() = startOffset + pillWidth

        val cornerRadius = dpToPx(8f)

        /**
         * Width of the badge itself, without the startOffset gap before it.
         */
        fun getBadgeWidth(textWidth: Float): Float {
            return starGap + starSize + textGap + textWidth + cornerRadius
        }

        /**
         * Derived from cornerRadius with integer math: at 8 px, 8 * 2 / 3 = 5.
         */
        val starGap = cornerRadius * 2 / 3

        val textScale = 0.7f
        val starSize = dpToPx(11f)
        val textGap = dpToPx(4f)
        val baselineOffset = dpToPx(2f)

        private fun dpToPx(dp: Float) = ViewUtils.dpToPx(dp, context)

        /**
         * This is the width that getSize reserves after the base text in the expanded layout.
         */
        fun getTotalWidth(textWidth: Float): Float {
            return startOffset + getBadgeWidth(textWidth)
        }
    }

    companion object {
        fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }

        /**
         * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. The !! throws if
         * the resource resolves to no drawable.
         */
        fun loadBitmap(context: Context, drawableId: Int): Bitmap {
            val drawable = ContextCompat.getDrawable(context, drawableId)!!
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
