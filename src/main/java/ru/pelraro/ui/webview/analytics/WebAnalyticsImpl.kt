/*
 * Forwards web resource load failures to the analytics backend. It reports HTTP errors and other
 * load errors as separate events, each tagged with the failing request's scheme and host.
 */
package ru.pelraro.ui.webview.analytics

import ru.pelraro.analytics.MailAnalyticsKt

/**
 * The real implementation of WebAnalytics class
 */

class WebAnalyticsImpl(private val mailAnalyticsKt: MailAnalyticsKt) : WebAnalytics {

    override fun recordHttpError(scheme: String, host: String) {
        mailAnalyticsKt.webviewResourceLoadHttpError(
                scheme = scheme,
                host = host)
    }

    override fun recordLoadError(scheme: String, host: String) {
        mailAnalyticsKt.webviewResourceLoadError(
                scheme = scheme,
                host = host)
    }
}
