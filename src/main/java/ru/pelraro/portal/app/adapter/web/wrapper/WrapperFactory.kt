/*
 * Contract for building a WebViewWrapper from an optional WebView and a user-agent configurator.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.web.configurator.UserAgentConfigurator
import ru.pelraro.web.wrapper.WebViewWrapper

interface WrapperFactory {
    fun createWebViewWrapper(webView: WebView?, userConfigurator: UserAgentConfigurator): WebViewWrapper
}
