package ru.pelraro.logic.content

import android.content.Context
import android.text.TextUtils
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.safety.Cleaner
import org.jsoup.safety.Safelist
import ru.pelraro.data.cmd.imap.Formatter
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

/**
 * Prepares mail html for the web view that shows it, and builds the html of mails being written:
 * plain text to html, the signature, the quoted original mail.
 */
class HtmlFormatter @JvmOverloads constructor(
    private val context: Context,
    private val params: FormatterParams,
    private val topEmailSection: String = ""
) {

    /**
     * How a mail is shown: the size of the screen, the padding around the content, whether the
     * html is cleaned of scripts and other unsafe markup, and whether the top section (such as a
     * calendar thumbnail) goes above the content.
     */
    class FormatterParams(
        val deviceWidth: Int,
        val deviceHeight: Int,
        val contentHorizontalPadding: Int,
        val contentVerticalPadding: Int,
        val isShouldSanitizeHtml: Boolean,
        val isNeedTopEmailSection: Boolean
    ) {
        constructor(context: Context, isShouldSanitizeHtml: Boolean, isNeedTopEmailSection: Boolean) : this(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels,
            0,
            0,
            isShouldSanitizeHtml,
            isNeedTopEmailSection
        )

        /** The screen of [context], with sanitizing on; [isNeedTopEmailSection] as given. */
        constructor(context: Context, isNeedTopEmailSection: Boolean) : this(context, true, isNeedTopEmailSection)

        constructor(context: Context) : this(context, true, false)

        override fun toString(): String =
            "FormatterParams(deviceWidth=$deviceWidth, deviceHeight=$deviceHeight, " +
                "contentHorizontalPadding=$contentHorizontalPadding, contentVerticalPadding=$contentVerticalPadding, " +
                "isShouldSanitizeHtml=$isShouldSanitizeHtml, isNeedTopEmailSection=$isNeedTopEmailSection)"
    }

    class FormatResult(val formattedHtml: String)

    fun format(src: String?): FormatResult = formatDocument(Jsoup.parse(src.orEmpty()))

    /** The same as [format]. */
    fun format2(src: String?): FormatResult = format(src)

    fun formatDocument(document: Document?): FormatResult {
        var doc = document ?: Jsoup.parse("")
        if (params.isShouldSanitizeHtml) {
            doc = Cleaner(SAFELIST).clean(doc)
        }
        doc.head().select("meta[name=viewport]").remove()
        doc.head().appendElement("meta")
            .attr("name", "viewport")
            .attr("content", "width=device-width, initial-scale=1")
        val body = doc.body()
        if (params.isNeedTopEmailSection && topEmailSection.isNotEmpty()) {
            body.prepend(topEmailSection)
        }
        if (params.contentHorizontalPadding > 0 || params.contentVerticalPadding > 0) {
            body.attr(
                "style",
                "margin:0;padding:${params.contentVerticalPadding}px ${params.contentHorizontalPadding}px;" +
                    body.attr("style")
            )
        }
        return FormatResult(doc.outerHtml())
    }

    /** The text as html: special characters escaped, line breaks kept. */
    fun toHtml(bodyPlain: HtmlBodyFactory.BodyPlain): String = plainToHtml(bodyPlain.toString())

    private fun plainToHtml(plain: String?): String =
        TextUtils.htmlEncode(plain.orEmpty()).replace("\r\n", "\n").replace("\n", "<br>")

    /** Drops the line breaks and spaces the html starts with. */
    fun deleteIndentInFirstLine(html: String, locale: Locale?): String =
        html.replaceFirst(LEADING_INDENT, "")

    /**
     * Puts the signature, the part after the last "--" line, into its own block; a signature that
     * is not the default one is marked as the user's own.
     */
    fun wrapSubscription(html: String, isDefaultSubscription: Boolean): String {
        val index = html.lastIndexOf(SIGNATURE_SEPARATOR)
        if (index < 0) {
            return html
        }
        val cssClass = if (isDefaultSubscription) "mail-signature default" else "mail-signature"
        return html.substring(0, index) + "<div class=\"$cssClass\">" + html.substring(index) + "</div>"
    }

    /** Adds the quoted original mail below the new text. */
    fun appendMessageContent(html: String, content: MessageContentEntity?): String {
        if (content == null) {
            return html
        }
        val original = content.bodyHTML?.takeIf { it.isNotEmpty() } ?: plainToHtml(content.bodyPlain)
        val attributes = mapOf("type" to "cite", "cite" to content.id.orEmpty())
        return html + "<br>" + wrapBlockquote(original, attributes)
    }

    /** The html inside a blockquote with the given attributes. */
    fun wrapBlockquote(html: String?, attributes: Map<String, String?>): String {
        val blockquote = Element("blockquote")
        attributes.forEach { (name, value) -> if (value != null) blockquote.attr(name, value) }
        blockquote.append(html.orEmpty())
        return blockquote.outerHtml()
    }

    companion object {
        private const val SOFT_HYPHEN = "\u00AD"
        private const val SIGNATURE_SEPARATOR = "--<br>"
        private val LEADING_INDENT = Regex("^(\\s|&nbsp;|<br\\s*/?>)+")

        private val SAFELIST: Safelist = Safelist.relaxed()
            .addTags("font", "center", "hr", "style", "span", "div")
            .addAttributes(":all", "style", "class", "id", "dir", "align", "width", "height", "bgcolor")
            .addAttributes("font", "color", "face", "size")
            .addProtocols("img", "src", "cid", "data")
            .preserveRelativeLinks(true)

        /** An attribute value in quotes: the "=" part, the quote, the value. */
        private val ATTRIBUTE_VALUE = Regex("(=\\s*)([\"'])(.*?)\\2")

        @JvmStatic
        fun removeSoftHyphens(text: String?): String = text.orEmpty().replace(SOFT_HYPHEN, "")

        /**
         * Every quoted attribute value of [html] that the whole [pattern] matches is replaced by
         * [formatter]'s decoding of it; the rest of the text stays as it is.
         */
        @JvmStatic
        fun replaceMatches(html: String, pattern: String, formatter: Formatter): String {
            val valueRegex = Regex(pattern)
            return ATTRIBUTE_VALUE.replace(html) { match ->
                val (prefix, quote, value) = match.destructured
                if (valueRegex.matches(value)) prefix + quote + formatter.decode(value) + quote else match.value
            }
        }
    }
}
