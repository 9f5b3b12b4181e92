/*
 * Builds a span over the whole text that colors it as a link and attaches an OpenUrlSpan carrying
 * the URL string.
 */
package ru.pelraro.util.span

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.my.mail.R

object SpanUtils {
    fun buildLinkSpan(linkText: String, href: Uri, context: Context, listener: ((String) -> Unit)?): CharSequence {
        val result = SpannableString(linkText)
        result.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)), 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The span holds the application context, not the caller's. A null listener passes null;
        // otherwise a wrapper lambda forwards the URL to it.
        result.setSpan(OpenUrlSpan(context.applicationContext, href.toString(), listener?.let { function -> { url: String -> callListener(function, url) } }), 0, linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    private fun callListener(function: (String) -> Unit, url: String) {
        function(url)
    }
}
