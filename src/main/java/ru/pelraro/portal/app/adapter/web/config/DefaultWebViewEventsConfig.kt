/*
 * Turns WebView event logging off, with an empty tag pattern.
 */
package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

open class DefaultWebViewEventsConfig : WebViewEventsConfig {
    override val isWebViewLoggingEnabled: Boolean = false
    /**
     * A new Pattern is compiled on each read.
     */
    override val webViewLogTagRegex: Pattern
        get() = Pattern.compile("")
}
