/*
 * Logs through a Log under a fixed tag and derives child loggers whose tags join the parent's and
 * the child's with a colon. Each level method calls its own Log method and passes the throwable
 * only when it is non-null.
 */
package ru.pelraro.util

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

class LoggerImpl(private val tag: String, private val log: Log) : Logger {
    override fun createLogger(tag: String): Logger {
        // For tag "Mail" and child "Sync" the result is "Mail:Sync", and children of that logger
        // nest further, e.g. "Mail:Sync:Push".
        val resultTag = this.tag + ":" + tag
        return LoggerImpl(resultTag, Log.getLog(resultTag))
    }

    override fun error(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.e(tag, message)
        } else {
            log.e(tag, message, throwable)
        }
    }

    override fun verbose(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.v(tag, message)
        } else {
            log.v(tag, message, throwable)
        }
    }

    override fun debug(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.d(tag, message)
        } else {
            log.d(tag, message, throwable)
        }
    }

    override fun info(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.i(tag, message)
        } else {
            log.i(tag, message, throwable)
        }
    }

    override fun warn(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.w(tag, message)
        } else {
            log.w(tag, message, throwable)
        }
    }
}
