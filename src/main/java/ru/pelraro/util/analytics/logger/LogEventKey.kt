/*
 * Identifies a logged event by name, index and a hash of its parameters.
 */
package ru.pelraro.util.analytics.logger

internal data class LogEventKey(
    val eventName: String,
    val index:Int,
    val paramsHashCode: Int
)
