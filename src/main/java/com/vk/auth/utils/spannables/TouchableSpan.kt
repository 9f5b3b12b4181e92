package com.vk.auth.utils.spannables

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

/**
 * A clickable span drawn with its own text colors (transparent: the link color) and a background
 * while pressed; [LinkTouchMovementMethod] sets the pressed state.
 */
abstract class TouchableSpan(
    @ColorInt private val normalTextColor: Int,
    @ColorInt private val pressedTextColor: Int,
    @ColorInt private val pressedBackgroundColor: Int,
) : ClickableSpan() {

    var isPressed: Boolean = false

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A transparent text color keeps the link color ClickableSpan set.
        val textColor = if (isPressed) pressedTextColor else normalTextColor
        if (textColor != Color.TRANSPARENT) ds.color = textColor
        ds.bgColor = if (isPressed) pressedBackgroundColor else Color.TRANSPARENT
    }
}
