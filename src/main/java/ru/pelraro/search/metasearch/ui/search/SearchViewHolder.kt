/*
 * Base class for the search result view holders. It gives subclasses HTML parsing, text
 * highlighting and circular image loading. getStyledText parses the HTML, asks the app module's
 * textHighlighter for match ranges in the resulting plain string, and hands those ranges to
 * applyHighlight, which turns each one into a span. Subclasses call these helpers from bind and
 * take colors and Glide requests from itemView's context.
 */
package ru.pelraro.search.metasearch.ui.search

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView

import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolder
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates

internal abstract class SearchViewHolder<T: SearchResultUi>(itemView: View): BaseViewHolder<T>(itemView) {

    protected fun parseHtml(text: String): Spanned {
        // Compact mode separates block elements with single line breaks rather than blank lines.
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    protected fun getStyledText(text: String, highlightedText: String, isBold: Boolean, fromHtml: Boolean = true): CharSequence {
        val htmlText = if (fromHtml) parseHtml(text) else text
        // The coordinates are found in the parsed plain string, and that same string is
        // highlighted with fromHtml false, so the ranges index exactly the text they are applied
        // to; toString drops any styling that came from the HTML.
        val highlightCoordinates = Metasearch.getAppModule().textHighlighter.findHighlightCoordinates(htmlText.toString(), highlightedText)
        return applyHighlight(htmlText.toString(), highlightCoordinates, isBold, false)
    }

    /**
     * An empty list returns the text unchanged. Otherwise each range gets a bold span or a
     * background color span, and setSpan throws if a range falls outside the text.
     */
    protected fun applyHighlight(text: String, highlightTextCoordinates: List<HighlightTextCoordinates>, isBold: Boolean, fromHtml: Boolean): CharSequence {
        var finalText: CharSequence = text
        if (fromHtml) {
            finalText = parseHtml(text)
        }
        if (highlightTextCoordinates.isNotEmpty()) {
            val spannable = SpannableString(finalText)
            // INCLUSIVE_EXCLUSIVE means text inserted at a range's start takes the style, and text
            // inserted at its end does not.
            highlightTextCoordinates.forEach { coordinates ->
                val spanStart = coordinates.start
                val spanEnd = coordinates.end
                spannable.setSpan(
                    if (isBold) StyleSpan(Typeface.BOLD)
                    else BackgroundColorSpan(
                        itemView.context.getColorCompat(R.color.superappsearch_text_highlight)
                    ),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            finalText = spannable
        }
        return finalText
    }

    protected fun loadImage(imageUrl: String, imageView: ImageView) {
        Glide.with(itemView.context)
            .load(imageUrl)
            .transform(CircleCrop())
            .into(imageView)
    }

}
