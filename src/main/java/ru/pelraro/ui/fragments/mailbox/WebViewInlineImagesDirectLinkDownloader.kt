/*
 * Downloads inline images straight from their link through the delegate, passing the resize flag.
 * URL matching and the id and token checks come from the base class. loadStream is final, so
 * subclasses cannot change how the image is fetched.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.imageloader.downloader.InlineImageDownloaderDelegate
import java.io.InputStream

open class WebViewInlineImagesDirectLinkDownloader(
    allowedDomains: List<String>,
    token: String,
    analytics: MailAnalyticsKt,
    useImageResize: Boolean,
    private val imageDownloaderDelegate: InlineImageDownloaderDelegate
) : WebViewInlineImagesLinkDownloader(allowedDomains, token, analytics, useImageResize) {

    override val type: String
        get() = "DirectDownloader"

    final override fun loadStream(url: String, login: String, attachId: String): InputStream? {
        return imageDownloaderDelegate.downloadImage(url, useImageResize)
    }
}
