/*
 * Inflates the autologin agreements layout into this frame and fills its text view from an HTML
 * string resource, with links that respond to taps. It then passes the text to the helper below,
 * which replaces each link span with one that has the same URL and range.
 */
package ru.pelraro.autologin

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.search.common.extension.getViewString

class AutologinSnackAgreementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        val text = View.inflate(context, R.layout.autologin_agreements_snackbar, this)
            .findViewById<TextView>(R.id.tv_text)
        // LinkMovementMethod makes the URLSpans respond to taps; without it the links would only
        // be drawn.
        text.movementMethod = LinkMovementMethod.getInstance()
        text.text = Html.fromHtml(text.getViewString(R.string.autologin_snack_agreements), Html.FROM_HTML_MODE_COMPACT)
        text.applyLinkStyle()
    }
}

/**
 * Draws the links of the text in the view's link colour without an underline; taps still open them.
 */
private fun TextView.applyLinkStyle() {
    // Reuses the text when it is already Spannable; otherwise it copies the text into a
    // SpannableString so its spans can be changed.
    val spannable = text as? Spannable ?: SpannableString(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        // The old span is removed and the new one is set with the original start, end and flags,
        // so the link keeps its range and behaviour.
        spannable.removeSpan(span)
        spannable.setSpan(object : URLSpan(span.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, end, flags)
    }
    // Assigning back is what puts a copied SpannableString into the view.
    text = spannable
}
