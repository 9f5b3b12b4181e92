/*
 * Pairs an event's ordinary parameters with those kept apart as sensitive.
 */
package ru.pelraro.util.analytics.logger

internal data class LogEventParams(
    val plainParams: Map<String, String>,
    val sensitiveParams: Map<String, String>
)
