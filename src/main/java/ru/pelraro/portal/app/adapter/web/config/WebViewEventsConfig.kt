/*
 * Declares the WebView event logging settings: whether logging is on, and a compiled tag pattern.
 */
package ru.pelraro.portal.app.adapter.web.config

import java.util.regex.Pattern

interface WebViewEventsConfig {
    val isWebViewLoggingEnabled: Boolean
    val webViewLogTagRegex: Pattern
}
