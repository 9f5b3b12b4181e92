package ru.pelraro.webcomponent.client

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.handler.UrlHandler

/**
 * Web view client of authorized pages: an url that one of the handlers can handle is given to the
 * first such handler instead of being loaded. In debug mode, pages with certificate errors still
 * load (test servers); otherwise they are refused.
 */
open class AuthorizedWebViewClient @JvmOverloads constructor(
    private val urlHandlers: List<UrlHandler> = emptyList(),
    private val withDebugMode: Boolean = false
) : ObservableWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val handler = urlHandlers.firstOrNull { it.canHandleUrl(url) } ?: return false
        log.d("Url is handled by $handler")
        handler.handleUrl(url)
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (withDebugMode) {
            log.w("SSL error ignored in debug mode: $error")
            handler.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    companion object {
        private val log = Log.getLog("AuthorizedWebViewClient")
    }
}
