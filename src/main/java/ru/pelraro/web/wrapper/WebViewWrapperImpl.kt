/*
 * Combines the loader, settings, JS-interface and back-navigation delegates into one
 * WebViewWrapper through Kotlin interface delegation, so their members forward to each delegate.
 * Attach and detach fan out only to the loader, settings and JS-interface delegates held in
 * wrappers. registerJsInterfaces and unregisterJsInterfaces act on the currently held webView and
 * do nothing while it is null.
 */
package ru.pelraro.web.wrapper

import android.webkit.WebView
import ru.pelraro.web.configurator.UserAgentConfigurator

internal open class WebViewWrapperImpl(
    webView: WebView?,
    private val webJsLoaderDelegate: WebJsLoaderWrapper,
    private val setUpWebSettingsDelegate: SetUpWebSettingsWrapper,
    private val webJsEventsAnalyticDelegate: WebJsInterfacesWrapper,
    private val backNavigationDelegate: BackNavigationWrapper,
    private val userAgentConfigurator: UserAgentConfigurator,
) : WebViewWrapper,
    WebJsLoaderWrapper by webJsLoaderDelegate,
    SetUpWebSettingsWrapper by setUpWebSettingsDelegate,
    WebJsInterfacesWrapper by webJsEventsAnalyticDelegate,
    BackNavigationWrapper by backNavigationDelegate {

    /**
     * backNavigationDelegate is not in this list, so attach and detach here never reach it.
     */
    private val wrappers = mutableListOf<WebWrapper>(
        webJsLoaderDelegate, setUpWebSettingsDelegate, webJsEventsAnalyticDelegate
    )

    override var webView: WebView? = webView

    override fun unregisterJsInterfaces() {
        webView?.let {
            detach(it)
        }
    }

    override fun registerJsInterfaces() {
        webView?.let {
            attach(it)
        }
    }

    override fun goBack(): Boolean {
        return backNavigationDelegate.goBack()
    }

    override fun detach(webView: WebView) {
        // Delegates detach first and the WebViewWrapper implementation runs last, the reverse of
        // the attach order.
        wrappers.onEach { it.detach(webView) }
        super<WebViewWrapper>.detach(webView)
    }

    override fun attach(webView: WebView) {
        // The WebViewWrapper implementation runs before the delegates attach.
        super<WebViewWrapper>.attach(webView)
        wrappers.onEach { it.attach(webView) }
    }

}
