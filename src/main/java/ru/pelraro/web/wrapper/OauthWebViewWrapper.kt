/*
 * Sends OAuth results to the page by loading baseUrl followed by a SetOauthToken or
 * SetOauthTokenFailed call. With no web view attached, only the log line runs.
 */
package ru.pelraro.web.wrapper

import ru.pelraro.util.log.Logger

interface OauthWebViewWrapper : WebWrapper {

    fun setOauthToken(token: String)

    fun reportOauthTokenFailure()

    class Delegate(
        private val logger: Logger,
        private val baseUrl: String,
        webWrapper: WebWrapper
    ) : OauthWebViewWrapper, WebWrapper by webWrapper {

        override fun setOauthToken(token: String) {
            logger.debug("On set oauth token with webView = $webView")
            // The token is placed inside a single-quoted JS string literal
            val escapedToken = token.replace("\\", "\\\\").replace("'", "\\'")
            webView?.loadUrl("${baseUrl}SetOauthToken('$escapedToken')")
        }

        override fun reportOauthTokenFailure() {
            logger.debug("On set oauth token failed with webView = $webView")
            webView?.loadUrl("${baseUrl}SetOauthTokenFailed()")
        }
    }
}
