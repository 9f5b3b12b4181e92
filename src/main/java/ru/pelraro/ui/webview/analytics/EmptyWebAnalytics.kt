package ru.pelraro.ui.webview.analytics

/**
 * An implementation of WebAnalytics that records nothing
 */

class EmptyWebAnalytics : WebAnalytics {

    /**
     * Both calls return at once and keep no state.
     */
    override fun recordHttpError(scheme: String, host: String) {}

    override fun recordLoadError(scheme: String, host: String) {}
}
