/*
 * Loads a URL unchanged into the wrapped web view, resetting the user agent configurator first. A
 * missing web view skips the load, but the reset still runs.
 */
package ru.pelraro.web.wrapper

import ru.pelraro.web.configurator.UserAgentConfigurator

interface WebJsLoaderWrapper : WebWrapper {

    fun loadUrl(url: String)

    class Delegate(
        private val webWrapper: WebWrapper,
        private val userAgentConfigurator: UserAgentConfigurator
    ) : WebJsLoaderWrapper, WebWrapper by webWrapper {
        override fun loadUrl(url: String) {
            userAgentConfigurator.reset()
            webWrapper.webView?.loadUrl(url)
        }
    }
}
