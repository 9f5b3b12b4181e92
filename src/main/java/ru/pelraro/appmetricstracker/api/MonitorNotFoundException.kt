package ru.pelraro.appmetricstracker.api

/**
 * Thrown when a monitor of the asked type was never added to the tracker.
 */
class MonitorNotFoundException(monitorName: String?) : IllegalStateException("Monitor $monitorName not found")
