/*
 * Base for downloaders that take inline images from readmsg links on allowed domains. openStream
 * and canHandle are final. openStream checks the id and token and then defers to the subclass's
 * loadStream, and canHandle decides which URLs reach it.
 */
package ru.pelraro.ui.fragments.mailbox

import android.net.Uri
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.util.log.Log
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

abstract class WebViewInlineImagesLinkDownloader(
    private val allowedDomains: List<String>,
    private val token: String,
    protected val analytics: MailAnalyticsKt,
    protected val useImageResize: Boolean,
) : WebViewInlineImageDownloader {

    private companion object {
        private val log = Log.getLog("WebViewInlineImagesLinkDownloader")
    }

    protected abstract fun loadStream(url: String, login: String, attachId: String): InputStream?

    final override fun openStream(url: String, login: String): InputStream? {
        // A missing id becomes "", which fails the isNotBlank check just like a blank id. A blank
        // token is also rejected, and analytics is told whether the token was the cause.
        val attachId = Uri.parse(url)?.getQueryParameter("id") ?: ""
        return if (attachId.isNotBlank() && token.isNotBlank()) {
            loadStream(url, login, attachId).also { response ->
                if (response == null) {
                    log.w("Response is null for image: $attachId")
                }
            }
        } else {
            log.e("Download failed, attachId = $attachId; token is blank = ${token.isBlank()}")
            analytics.onInlineImageDownloadParametersWrong(token.isBlank())
            null
        }
    }

    final override fun canHandle(url: String): Boolean {
        return try {
            val urlToCheck = URL(url)
            val protocol = urlToCheck.protocol ?: ""
            val host = urlToCheck.host ?: ""
            val path = urlToCheck.path ?: ""
            // The host must equal an allowed domain or end with "." plus that domain. With
            // "example.com", "img.example.com" passes but "badexample.com" fails because of the
            // dot. Only https links under /cgi-bin/readmsg qualify.
            return protocol == "https" && path.startsWith("/cgi-bin/readmsg") &&
                    allowedDomains.any { host == it || host.endsWith(".$it") }
        } catch (exception: MalformedURLException) {
            log.w("Inline image url is malformed: $url")
            false
        }
    }
}
