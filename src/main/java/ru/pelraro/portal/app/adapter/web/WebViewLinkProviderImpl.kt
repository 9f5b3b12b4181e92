package ru.pelraro.portal.app.adapter.web

import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class WebViewLinkProviderImpl : WebViewLinkProvider {

    private lateinit var config: WebConfig

    /**
     * The config is read on every call, so the link follows the current config.
     */
    override fun getLink(): String = config.updateWebViewHelpLink
}
