package ru.pelraro.imageloader.downloader

import android.webkit.WebResourceResponse

import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader

internal class DefaultImageWebResourceResponseFactory(
    private val login: String,
    private val webViewInlineImageDownloader: WebViewInlineImageDownloader
) : ImageWebResourceResponseFactory {

    override fun createResponse(url: String): WebResourceResponse {
        // Opens the stream on the calling thread; a null stream is passed as the response data.
        return WebResourceResponse("image/*", null, webViewInlineImageDownloader.openStream(url, login))
    }
}
