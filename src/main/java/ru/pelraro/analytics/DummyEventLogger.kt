package ru.pelraro.analytics

/**
 * Drops every event: used until a real logger is attached and after analytics is turned off.
 */
class DummyEventLogger : EventLogger {

    override fun logEvent(eventName: String, params: Map<String, String>) = Unit

    override fun logEvent(eventName: String?, params: Map<String, String>, sensitiveParams: Map<String, String>) = Unit

    override fun logRadarEvent(eventName: String, params: Map<String, String>) = Unit
}
