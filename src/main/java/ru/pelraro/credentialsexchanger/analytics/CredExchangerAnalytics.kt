/*
 * Adapter that splits each CredAnalyticsEvent into a name and parameter map for a host-supplied
 * onAnalyticEvent.
 */
package ru.pelraro.credentialsexchanger.analytics

abstract class CredExchangerAnalytics {
    internal fun sendEvent(event: CredAnalyticsEvent) {
        onAnalyticEvent(event.name, event.params)
    }

    abstract fun onAnalyticEvent(eventName: String, params: Map<String, String>?)
}
