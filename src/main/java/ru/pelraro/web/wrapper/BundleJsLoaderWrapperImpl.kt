/*
 * Loads pages from the offline bundle. Each URL is first rewritten by the bundle URL creator and
 * logged. The user agent configurator is then reset, and only after that is the page loaded. All
 * other members go to the wrapped WebWrapper.
 */
package ru.pelraro.web.wrapper

import ru.pelraro.offline.bundle.utils.urlbuilder.OfflineBundleUrlCreator
import ru.pelraro.util.log.Logger
import ru.pelraro.web.configurator.UserAgentConfigurator

class BundleJsLoaderWrapperImpl(
    private val logger: Logger,
    webWrapper: WebWrapper,
    private val userAgentConfigurator: UserAgentConfigurator,
    private val urlCreator: OfflineBundleUrlCreator
) : WebJsLoaderWrapper, WebWrapper by webWrapper {

    override fun loadUrl(url: String) {
        val requestUrl = urlCreator.createBundleUrl(url)
        logger.debug("On start load Request URL : $requestUrl")
        userAgentConfigurator.reset()
        webView?.loadUrl(requestUrl)
    }
}
