package com.vk.emoji

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * Draws one emoji centred in its bounds and sized to their height: in EmojiCompat's glyphs once its font has loaded,
 * in the system font until then (see [Emoji.replaceEmoji]).
 */
class EmojiDrawable(private val emoji: String) : Drawable() {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return
        paint.textSize = bounds.height() * TEXT_SCALE
        val layout = StaticLayout(Emoji.replaceEmoji(emoji) ?: emoji, paint, bounds.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.exactCenterY() - layout.height / 2f)
        layout.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        private const val TEXT_SCALE = 0.8f
    }
}
