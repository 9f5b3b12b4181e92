package ru.pelraro.analytics

/**
 * Base of the loggers that take no radar events.
 */
abstract class StubRadarEventLogger : EventLogger {

    override fun logRadarEvent(eventName: String, params: Map<String, String>) = Unit
}
