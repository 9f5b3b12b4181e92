/*
 * A sink that receives an analytics event name with its string parameters.
 */
package ru.pelraro.search.common.analytics

fun interface AnalyticsCallback {
    fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>)
}
