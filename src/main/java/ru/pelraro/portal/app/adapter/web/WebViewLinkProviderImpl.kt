/*
 * Exposes the WebConfig help link for updating WebView and reads it again on every access.
 */
package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class WebViewLinkProviderImpl(private val config: WebConfig) : WebViewLinkProvider {

    override val link: String
        get() = config.updateWebViewHelpLink
}
