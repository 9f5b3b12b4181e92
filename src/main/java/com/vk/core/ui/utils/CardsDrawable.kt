package com.vk.core.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R
import com.vk.core.util.Screen

/** Backgrounds of card-like panels. */
object CardsDrawable {

    /** A content-coloured card with its top corners rounded by 16 dp. */
    fun getCard16TopDrawable(context: Context): Drawable {
        val radius = Screen.dp(16).toFloat()
        return GradientDrawable().apply {
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            setColor(context.resolveColor(R.attr.vk_background_content))
        }
    }
}
