package com.vk.auth.ui.migration

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/** One line of a migration list: an icon and its text; the views are built in code. */
class VkMigrationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView)
        addView(textView)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setDrawable(@DrawableRes iconId: Int) {
        iconView.setImageResource(iconId)
    }
}
