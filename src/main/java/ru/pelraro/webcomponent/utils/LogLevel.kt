/*
 * Maps WebView console message levels and level names onto a severity enum whose constants each
 * send a message to the matching Logger method. The companion resolves a constant from a
 * ConsoleMessage.MessageLevel or from a case-insensitive name, returning null when nothing
 * matches.
 */
package ru.pelraro.webcomponent.utils

import android.webkit.ConsoleMessage
import ru.pelraro.util.log.Logger

enum class LogLevel(val level: Int, val messageLevel: ConsoleMessage.MessageLevel) {
    ERROR(0, ConsoleMessage.MessageLevel.ERROR) {
        override fun log(logger: Logger, message: String) {
            logger.e(message)
        }

    },
    WARNING(1, ConsoleMessage.MessageLevel.WARNING) {
        override fun log(logger: Logger, message: String) {
            logger.w(message)
        }
    },
    TIP(2, ConsoleMessage.MessageLevel.TIP) {
        override fun log(logger: Logger, message: String) {
            logger.i(message)
        }
    },
    LOG(3, ConsoleMessage.MessageLevel.LOG) {
        override fun log(logger: Logger, message: String) {
            // LOG goes to verbose output, while DEBUG below uses the debug method.
            logger.v(message)
        }
    },
    DEBUG(4, ConsoleMessage.MessageLevel.DEBUG) {
        override fun log(logger: Logger, message: String) {
            logger.d(message)
        }
    };
    abstract fun log(logger: Logger, message: String)
    companion object {
        @JvmStatic
        fun from(level: ConsoleMessage.MessageLevel): LogLevel? = fromMessageLevel(level)

        @JvmStatic
        fun from(name: String?): LogLevel? = fromName(name)

        // Linear scan in declaration order that returns the first constant with an equal
        // messageLevel.
        fun fromMessageLevel(messageLevel: ConsoleMessage.MessageLevel): LogLevel? {
            values().forEach { level ->
                if (level.messageLevel == messageLevel) {
                    return level
                }
            }
            return null
        }

        fun fromName(logLevelName: String?): LogLevel? {
            // Null, empty and whitespace-only names return null before scanning, so "warning" or
            // "Warning" yields WARNING, while "WARN" or " " yields null.
            if (logLevelName.isNullOrBlank()) return null

            values().forEach { level ->
                if (level.name.equals(logLevelName, ignoreCase = true)) {
                    return level
                }
            }
            return null
        }
    }

}
