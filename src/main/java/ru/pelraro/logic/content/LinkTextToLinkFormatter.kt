/*
 * Finds web URLs in a jsoup text node with Linkify and replaces each match in place with an anchor
 * element. The text node is split around every accepted span. Processing then continues in the
 * remainder that follows the link.
 */
package ru.pelraro.logic.content

import android.content.Context
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Patterns
import java.net.URI
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode
import org.jsoup.parser.Tag
import ru.pelraro.util.log.Log

class LinkTextToLinkFormatter : LinkFormatter {

    private val matchFilter = Linkify.MatchFilter { s, start, _ ->
        if (start == 0) {
            true
        } else {
            s[start - 1] != '@'
        }
    }

    override fun formatLinks(node: TextNode, context: Context?): Boolean {
        val text = node.text() ?: return false
        if (text.isNullOrBlank()) return false
        val stringWithLinks = SpannableString(text)
        Linkify.addLinks(stringWithLinks, Patterns.WEB_URL, "", matchFilter, null)
        val urls = stringWithLinks.getSpans(0, text.length, URLSpan::class.java)
        if (urls.isNullOrEmpty()) return false
        // Text node holding the part of the text that follows the last inserted link
        var textNode = node
        var cut = 0
        for (span in urls) {
            if (span.url.isNullOrBlank()) continue
            try {
                val uri = URI(span.url)
                // Spans whose URL fails to parse or has no scheme are skipped, leaving textNode
                // and cut unchanged.
                uri.scheme?.takeIf { !it.isBlank() } ?: continue
            } catch (e: Exception) {
                log.w("Wrong link", e)
                continue
            }

            // cut is the offset in the original text where textNode starts, so subtracting it maps
            // span positions into the current node. Example with "see a.com and b.com": the first
            // span 4..9 splits off "a.com", the node continues as " and b.com", and cut becomes 9.
            // The second span 14..19 then maps to 5..10.
            val urlStart = stringWithLinks.getSpanStart(span) - cut
            val urlEnd = stringWithLinks.getSpanEnd(span) - cut
            val tail = textNode.splitText(urlStart)
            val tailLen = tail.text().length
            val linkLen = urlEnd - urlStart
            // When the link runs to the end of the node, nothing follows it, so no second split is
            // needed and textNode stays as is.
            if (tailLen != linkLen) {
                textNode = tail.splitText(linkLen)
            }
            val link = Element(Tag.valueOf("a"), "").also {
                it.text(tail.text())
                it.attr("href", span.url)
            }
            tail.replaceWith(link)
            cut += urlEnd
        }
        return urls.isNotEmpty()
    }

    companion object {
        private val log = Log.getLog("LinkTextToLinkFormatter")
    }
}
