package com.vk.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.appcompat.widget.AppCompatImageView
import com.vk.palette.VkThemeHelperBase

/**
 * A key of the emoji keyboard: a square showing one emoji, with a small triangle in its lower right corner when the
 * emoji has variants to pick with a long press.
 */
class EmojiKeyboardImageView(context: Context) : AppCompatImageView(context) {
    private var hasVariants = false
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = VkThemeHelperBase.resolveColor(context, R.attr.vk_text_secondary)
    }
    private val markPath = Path()

    init {
        val padding = EmojiDensityUtils.dpToPx(6f, context).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setEmoji(emoji: String, hasVariants: Boolean) {
        this.hasVariants = hasVariants
        setImageDrawable(EmojiDrawable(emoji))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasVariants) return
        val size = EmojiDensityUtils.dpToPx(4f, context)
        val right = width - paddingRight / 2f
        val bottom = height - paddingBottom / 2f
        markPath.rewind()
        markPath.moveTo(right, bottom - size)
        markPath.lineTo(right, bottom)
        markPath.lineTo(right - size, bottom)
        markPath.close()
        canvas.drawPath(markPath, markPaint)
    }
}
