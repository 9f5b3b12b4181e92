package ru.pelraro.appmetricstracker.api.config

/**
 * Where the tracker's own log lines and errors go; with logging disabled only errors are passed
 * on to the logger.
 */
class LoggingConfig private constructor(
    val isDebugLogsEnabled: Boolean,
    private val logger: AppMetricsLogger?,
) {

    fun log(tag: String, message: String) {
        if (isDebugLogsEnabled) {
            logger?.log(tag, message)
        }
    }

    fun logError(error: Throwable, message: String?) {
        logger?.logError(error, message)
    }

    fun logException(error: Throwable, message: String?) = logError(error, message)

    class Builder {
        var enabled: Boolean = false
        var logger: AppMetricsLogger? = null

        fun build() = LoggingConfig(enabled, logger)
    }
}
