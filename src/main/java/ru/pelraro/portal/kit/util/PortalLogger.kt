/*
 * Wraps another Logger and passes each level call to it unchanged, with the same message and
 * throwable. createLogger wraps the delegate's tagged logger in a new PortalLogger, so tagged
 * loggers also stay wrapped.
 */
package ru.pelraro.portal.kit.util

import ru.pelraro.util.log.Logger

class PortalLogger(private val logger: Logger) : Logger {

    /**
     * The tag is handled by the delegate; this class adds no prefix of its own.
     */
    override fun createLogger(tag: String): Logger {
        val createdLogger = logger.createLogger(tag)
        return PortalLogger(createdLogger)
    }

    override fun debug(message: String, throwable: Throwable?) {
        logger.debug(message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        logger.error(message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        logger.info(message, throwable)
    }

    override fun verbose(message: String, throwable: Throwable?) {
        logger.verbose(message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        logger.warn(message, throwable)
    }
}
