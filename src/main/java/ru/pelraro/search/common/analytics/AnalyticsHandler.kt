/*
 * Subclasses call trackEvent, which adds eventPrefix to the name and sends the event to every
 * callback in list order.
 */
package ru.pelraro.search.common.analytics

abstract class AnalyticsHandler(private val analyticsCallbacks: List<AnalyticsCallback>) {

    protected fun trackEvent(analyticsEvent: String, vararg params: Pair<String, String>) {
        val event = "${eventPrefix}$analyticsEvent"
        // On duplicate keys the last pair wins.
        val paramsMap = params.toMap()
        analyticsCallbacks.forEach {
            it.onAnalyticsEvent(event, paramsMap)
        }
    }

    abstract val eventPrefix: String
}
