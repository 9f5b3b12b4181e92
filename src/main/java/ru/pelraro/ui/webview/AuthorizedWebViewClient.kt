package ru.pelraro.ui.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import ru.pelraro.ui.webview.analytics.WebAnalytics

/**
 * Client of the authorized web screens: an url one of the handlers can handle goes to the first
 * such handler instead of being loaded. Main-frame http and load errors are reported (scheme and
 * host only) to the web analytics (WebViewClient passes main-frame load errors on to the
 * url-based onReceivedError); page and error callbacks reach the observers as before.
 */
open class AuthorizedWebViewClient(
    private val urlHandlers: List<UrlHandler>,
    private val webAnalytics: WebAnalytics
) : ObservableWebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val handler = urlHandlers.firstOrNull { it.canHandleUrl(url) } ?: return false
        handler.handleUrl(url)
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        @Suppress("DEPRECATION")
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request.isForMainFrame) {
            webAnalytics.recordHttpError(request.url.scheme.orEmpty(), request.url.host.orEmpty())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        @Suppress("DEPRECATION")
        super.onReceivedError(view, errorCode, description, failingUrl)
        val uri = failingUrl?.let { Uri.parse(it) } ?: return
        webAnalytics.recordLoadError(uri.scheme.orEmpty(), uri.host.orEmpty())
    }
}
