/*
 * Receives per-request network stats and flushes accumulated per-app traffic on sync.
 */
package ru.pelraro.util.analytics.logger.network

interface PortalNetworkTracker {
    fun onNetworkRequestExecuted(appId: String, analyticsInfo: RequestAnalyticInfo)
    fun sync(isForeground: Boolean)
}
