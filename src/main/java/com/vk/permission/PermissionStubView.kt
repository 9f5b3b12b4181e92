/*
 * Builds in code a vertical, centred layout with a message, a grant button and a second button
 * that starts hidden. Callers set the text, colours and click actions afterwards through the
 * setters. The second button appears only after setOpenOtherButtonVisibility(true).
 */
package com.vk.permission

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Shown in place of content while permissions are missing: the rationale and a button to grant them. */
class PermissionStubView(context: Context) : LinearLayout(context) {

    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * It keeps the platform's OK label because no setter here changes the grant button's text.
     */
    private val grantButton = Button(context).apply { setText(android.R.string.ok) }
    private val otherButton = Button(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Converts 16 dp to pixels, so a density of 2.0 gives 32 px of padding on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(grantButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(otherButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMessageTextResId(@StringRes resId: Int) {
        messageView.setText(resId)
    }

    /**
     * These are resource ids, not colour values. Each one is resolved through ContextCompat, and
     * both buttons share the same text colour and background drawable.
     */
    fun setColors(
        @ColorRes background: Int,
        @ColorRes message: Int,
        @ColorRes buttonText: Int,
        @DrawableRes buttonBackground: Int,
    ) {
        setBackgroundColor(ContextCompat.getColor(context, background))
        messageView.setTextColor(ContextCompat.getColor(context, message))
        grantButton.setTextColor(ContextCompat.getColor(context, buttonText))
        otherButton.setTextColor(ContextCompat.getColor(context, buttonText))
        grantButton.setBackgroundResource(buttonBackground)
        otherButton.setBackgroundResource(buttonBackground)
    }

    /**
     * A new action replaces any earlier listener and runs on each click.
     */
    fun setGrantAccessAction(action: () -> Unit) {
        grantButton.setOnClickListener { action() }
    }

    fun setOpenOtherButtonVisibility(visible: Boolean) {
        otherButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOtherButtonTextResId(@StringRes resId: Int) {
        otherButton.setText(resId)
    }

    fun setOpenOtherAction(action: () -> Unit) {
        otherButton.setOnClickListener { action() }
    }
}
