/*
 * Implements Logger as a no-op: each level method ignores its message and throwable, so it can be
 * injected wherever a Logger is required but nothing should be written.
 */
package ru.pelraro.util.log

/**
 * Logger that drops every message.
 */
class EmptyLogger : Logger {
    /**
     * A child would drop messages just the same, so the same instance is handed back.
     */
    override fun createLogger(tag: String): Logger = this

    override fun verbose(message: String, throwable: Throwable?) {
    }

    override fun debug(message: String, throwable: Throwable?) {
    }

    override fun info(message: String, throwable: Throwable?) {
    }

    override fun warn(message: String, throwable: Throwable?) {
    }

    override fun error(message: String, throwable: Throwable?) {
    }
}
