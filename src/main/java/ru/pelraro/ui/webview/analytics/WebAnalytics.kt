package ru.pelraro.ui.webview.analytics

/**
 * Performs analytics events on web resource load error
 */

interface WebAnalytics {
    /**
     * Only the scheme and host are passed in, so no path or query reaches analytics.
     */
    fun recordHttpError(scheme: String, host: String)
    fun recordLoadError(scheme: String, host: String)
}
