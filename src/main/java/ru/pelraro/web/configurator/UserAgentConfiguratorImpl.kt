package ru.pelraro.web.configurator

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Имплементация для установки userAgent в webview.
 * @param webView web view, в который устанавливаем user agent
 */
open class UserAgentConfiguratorImpl(private val webView: WebView?) : UserAgentConfigurator {
    /**
     * Becomes true after any setUserAgent call, even when webView is null and nothing was applied.
     */
    var userAgentSet = false

    var webViewClient: WebViewClient? = null
        private set

    override fun setUserAgent(userAgent: String) {
        webView?.settings?.userAgentString = userAgent
        userAgentSet = true
    }

    override fun reset() {}

    override fun setWebViewClient(value: WebViewClient?) {
        // Stored before the webView check, so the value is kept without a webView.
        webViewClient = value
        webView?.also {webView ->
            webView.webViewClient = value ?: WebViewClient()
        }
    }
}
