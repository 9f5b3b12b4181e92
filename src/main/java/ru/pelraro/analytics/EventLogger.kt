package ru.pelraro.analytics

/**
 * A sink for analytics events. Radar events are the ones that carry the dynamic params.
 */
interface EventLogger {

    fun logEvent(eventName: String, params: Map<String, String>)

    fun logEvent(eventName: String?, params: Map<String, String>, sensitiveParams: Map<String, String>)

    fun logRadarEvent(eventName: String, params: Map<String, String>)
}
