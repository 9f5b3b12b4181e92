/*
 * Logging hook for plain messages and for errors with an optional message.
 */
package ru.pelraro.appmetricstracker.api.config

interface AppMetricsLogger {
    fun log(tag: String, message: String)
    fun logError(error: Throwable, message: String?)
}
