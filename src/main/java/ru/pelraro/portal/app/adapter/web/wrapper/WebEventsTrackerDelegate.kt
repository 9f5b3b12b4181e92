/*
 * Exposes a JS events interface on top of a WebWrapper. Every other WebWrapper member goes to the
 * wrapped delegate, and attach also hands the WebView's context to one shared
 * WebEventsInterfaceImpl. registerJsInterfaces then exposes that instance to the page under
 * JS_INTERFACE_NAME, and unregisterJsInterfaces removes it. Both do nothing while webView is null.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.web.WebEventsInterfaceImpl
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebEventsInterface
import ru.pelraro.web.wrapper.WebJsInterfacesWrapper
import ru.pelraro.web.wrapper.WebWrapper

class WebEventsTrackerDelegate(
    logger: Logger,
    private val wrapper: WebWrapper,
    private val analytics: Analytics,
    private val config: WebViewEventsConfig
) : WebJsInterfacesWrapper, WebWrapper by wrapper {

    /**
     * Tagged logger used by the methods below; property initializers still see the constructor
     * parameter of the same name.
     */
    private val logger = logger.createLogger("WebEventsTrackerDelegate")

    /**
     * Built with the untagged constructor logger, because the parameter shadows the property
     * inside initializers.
     */
    private val eventsInterfaceImpl = WebEventsInterfaceImpl(config, logger, analytics)

    /**
     * The JS events interface that web content reaches as window.$JS_INTERFACE_NAME; every other
     * WebWrapper call goes to the wrapped delegate.
     */
    override val eventsInterface: WebEventsInterface = eventsInterfaceImpl

    override fun attach(webView: WebView) {
        wrapper.attach(webView)
        eventsInterfaceImpl.context = webView.context
    }

    override fun detach(webView: WebView) {
        wrapper.detach(webView)
    }

    override fun registerJsInterfaces() {
        webView?.let {
            logger.debug("Register $JS_INTERFACE_NAME")
            // The instance returned by eventsInterface is the one registered, so page calls and
            // Kotlin callers share its context.
            it.addJavascriptInterface(eventsInterfaceImpl, JS_INTERFACE_NAME)
        }
    }

    override fun unregisterJsInterfaces() {
        webView?.removeJavascriptInterface(JS_INTERFACE_NAME)
    }

    companion object {
        const val JS_INTERFACE_NAME = "WebEventsInterface"
    }
}
