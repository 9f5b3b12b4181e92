package com.vk.core.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link span that hands clicks on to its listener; long clicks are the subclass's choice.
 */
abstract class VkClickableLinkSpan(
    val link: String?,
    val linkClickListener: OnLinkClickListener,
) : ClickableSpan() {

    fun interface OnLinkClickListener {
        fun onClick(link: String?)
    }

    abstract fun onClick(context: Context?)

    open fun onLongClick(context: Context?) = Unit

    override fun onClick(widget: View) {
        onClick(widget.context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
