/*
 * Renders HTML text with anchor tags into a TextView and turns every URLSpan into a styled,
 * clickable LinkSpan. A click reports the span's URL to urlClickListener through UrlClickAction.
 * Call onAttachView before setText, since setText is ignored while no view is attached. Each
 * setText and onDetachView strips the previous LinkSpans and nulls their listeners, so old text
 * stops calling back into the controller.
 */
package com.vk.auth.terms

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.auth.utils.spannables.LinkTouchMovementMethod
import com.vk.auth.utils.spannables.TouchableSpan
import com.vk.core.extensions.viewExtClickLock

class TermsTextController(
    private val underlineLinks: Boolean = true,
    @ColorInt private val linksColor: Int = Color.TRANSPARENT,
    @ColorInt private val linkPressedBackgroundColor: Int = Color.TRANSPARENT,
    internal val urlClickListener: (String) -> Unit
) {

    /**
     * Null before attach and after detach.
     */
    private var termsTextView: TextView? = null

    companion object

    fun onAttachView(termsTextView: TextView) {
        // Without this movement method the TextView would not route touches to the clickable
        // spans.
        termsTextView.movementMethod = LinkTouchMovementMethod()
        termsTextView.setLinksClickable(true)
        this.termsTextView = termsTextView
    }

    /**
     * Clearing listeners before removal makes any LinkSpan still referenced elsewhere a no-op on
     * click.
     */
    fun onDetachView() {
        termsTextView?.text?.let { text ->
            if (text is Spannable) {
                val spans = text.getSpans(0, text.length, LinkSpan::class.java)
                spans.forEach {
                    it.clearClickListener()
                    text.removeSpan(it)
                }
            }
        }
        termsTextView = null
    }

    fun setText(textWithUrlTags: String) {
        // Html.fromHtml converts anchor tags into URLSpans, which the Spannable overload then
        // replaces with LinkSpans.
        setText(SpannableString(Html.fromHtml(textWithUrlTags)))
    }

    /**
     * The given Spannable is modified in place, and its URLSpans are swapped for LinkSpans.
     */
    fun setText(textWithUrlSpans: Spannable) {
        termsTextView?.let {
            // Clear old links
            it.text?.let { text ->
                if (text is Spannable) {
                    val spans = text.getSpans(0, text.length, LinkSpan::class.java)
                    spans.forEach {
                        it.clearClickListener()
                        text.removeSpan(it)
                    }
                }
            }

            // Set links
            val spans = textWithUrlSpans.getSpans(
                0,
                textWithUrlSpans.length,
                URLSpan::class.java
            )
            spans.forEach {
                val spanStart = textWithUrlSpans.getSpanStart(it)
                val spanEnd = textWithUrlSpans.getSpanEnd(it)
                // Start and end are read before removal, because a removed span reports -1 for
                // both.
                textWithUrlSpans.removeSpan(it)
                // Flag 0 gives the link span the default flags.
                textWithUrlSpans.setSpan(
                    LinkSpan(
                        underlined = underlineLinks,
                        color = linksColor,
                        linkPressedBackgroundColor = linkPressedBackgroundColor,
                        clickListener = UrlClickAction(it, this)
                    ), spanStart, spanEnd, 0
                )
            }
            it.text = textWithUrlSpans
        }
    }

    /**
     * Applies the constructor's underline and colour options to the drawn link. Its click listener
     * can be nulled so detached text does nothing.
     */
    private class LinkSpan(
        private val underlined: Boolean,
        @ColorInt private val color: Int,
        @ColorInt linkPressedBackgroundColor: Int,
        private var clickListener: (() -> Unit)?
    ) : TouchableSpan(color, color, linkPressedBackgroundColor) {

        override fun onClick(widget: View) {
            if (viewExtClickLock.checkAndMaybeLock()) return
            // The listener is null after clearClickListener, so a tap after detach or replacement
            // does nothing.
            clickListener?.invoke()
        }

        fun clearClickListener() {
            clickListener = null
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underlined
            // Color.TRANSPARENT means no override, so the colour set by super.updateDrawState is
            // kept.
            if (color != Color.TRANSPARENT) {
                ds.color = color
            }
        }
    }
}
