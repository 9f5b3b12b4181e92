/*
 * Finds quoted links matching INLINE_IMAGES_REGEX in message HTML and returns each as an https
 * URL, in match order. Empty input yields an empty list.
 */
package ru.pelraro.imageloader.utils

import android.net.Uri
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat

/**
 * Отвечает за извлечение картинок из тела письма.
 */
@Keep
class DefaultMailMessageImagesExtractor : MailMessageImagesExtractor {

    private companion object {
        private const val INLINE_IMAGES_REGEX = "\"(https?:)?(&#x2F;&#x2F;|//)(.*?)mail.ru(&#x2F;|/)cgi-bin(&#x2F;|/)readmsg(.*?)\""
    }

    override fun extractInlineImages(mailMessageHtml: String): List<String> {
        return if (mailMessageHtml.isEmpty()) {
            emptyList()
        } else {
            INLINE_IMAGES_REGEX
                .toRegex()
                .findAll(mailMessageHtml)
                .map { it.toNetworkUrl() }
                .toList()
        }
    }

    private fun MatchResult.toNetworkUrl(): String = Uri.parse(HtmlCompat.fromHtml(value.replace("\"",""), HtmlCompat.FROM_HTML_MODE_COMPACT).toString())
        .buildUpon()
        .scheme("https")
        .build()
        .toString()
}
