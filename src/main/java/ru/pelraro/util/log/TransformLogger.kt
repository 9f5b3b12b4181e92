/*
 * Decorates another Logger: each level method runs the message through transform, then hands it
 * and the unchanged throwable to baseLogger.
 */
package ru.pelraro.util.log

class TransformLogger(private val baseLogger: Logger, private val transform: (String) -> String) : Logger {

    override fun createLogger(tag: String): Logger {
        // Tagged loggers come straight from baseLogger without being wrapped, so messages logged
        // through them skip transform.
        return baseLogger.createLogger(tag)
    }

    override fun debug(message: String, throwable: Throwable?) {
        baseLogger.debug(transform(message), throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        baseLogger.error(transform(message), throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        baseLogger.info(transform(message), throwable)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        baseLogger.verbose(transform(message), throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        baseLogger.warn(transform(message), throwable)
    }
}
