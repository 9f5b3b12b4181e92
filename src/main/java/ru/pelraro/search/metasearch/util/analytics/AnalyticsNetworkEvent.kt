/*
 * Network request outcomes for analytics: sent, succeeded, or failed with a reason string.
 */
package ru.pelraro.search.metasearch.util.analytics

sealed class AnalyticsNetworkEvent {
    object Sent : AnalyticsNetworkEvent()
    object Success : AnalyticsNetworkEvent()
    data class Error(val reason: String) : AnalyticsNetworkEvent()
}
