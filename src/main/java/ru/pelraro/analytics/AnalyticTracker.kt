/*
 * Forwards events to a replaceable EventLogger, by default a DummyEventLogger; initEventLogger can
 * swap it at any time.
 */
package ru.pelraro.analytics

class AnalyticTracker(eventLogger: EventLogger = DummyEventLogger()) {

    var eventLogger: EventLogger

    fun initEventLogger(logger: EventLogger) {
        this.eventLogger = logger
    }

    init {
        this.eventLogger = eventLogger
    }

    fun track(event: Event) {
        eventLogger.logEvent(event.formatName(), event.generalParams, event.sensitiveParams)
        // Radar events get general plus dynamic parameters, never the sensitive ones.
        if (event.isIncludeRadar) {
            eventLogger.logRadarEvent(event.formatName(), event.generalParams + event.dynamicParams)
        }
    }
}
