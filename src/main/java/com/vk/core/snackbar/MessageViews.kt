/*
 * A horizontal row view with an optional icon, a bold title above a message, and a clickable
 * action text. Each part starts hidden and is revealed by the setter that gives it content. The
 * colour, tint and listener setters change appearance or behaviour only and reveal nothing.
 */
package com.vk.core.snackbar

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Icon, title, message and an action, in a row; parts not set stay hidden.
 */
open class TitledMessageView(context: Context) : LinearLayout(context) {

    /**
     * GONE rather than INVISIBLE, so parts that are never set take no space in the row.
     */
    private val iconView = ImageView(context).apply { visibility = View.GONE }
    private val titleView = TextView(context).apply {
        setTypeface(typeface, Typeface.BOLD)
        visibility = View.GONE
    }
    private val messageView = TextView(context).apply { visibility = View.GONE }
    private val actionView = TextView(context).apply {
        isClickable = true
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(messageView)
        }
        addView(iconView)
        // Zero width with weight 1 lets the text column take whatever width the icon and the
        // action leave.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actionView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
        titleView.visibility = View.VISIBLE
    }

    fun setMessage(message: CharSequence) {
        messageView.text = message
        messageView.visibility = View.VISIBLE
    }

    fun setMessageColor(@ColorInt color: Int) {
        messageView.setTextColor(color)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageResource(iconId)
        iconView.visibility = View.VISIBLE
    }

    fun setIconTint(@ColorInt tint: Int) {
        // SRC_IN keeps the icon's shape and alpha but paints it entirely in the tint colour.
        iconView.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
    }

    fun setAction(text: CharSequence) {
        actionView.text = text
        actionView.visibility = View.VISIBLE
    }

    fun setOnActionListener(listener: () -> Unit) {
        // Replaces any earlier listener; the action stays hidden until setAction is called.
        actionView.setOnClickListener { listener() }
    }
}

/**
 * The same parts as [TitledMessageView]; the message sits under the title as a subtitle.
 */
class SubtitleMessageView(context: Context) : TitledMessageView(context)
