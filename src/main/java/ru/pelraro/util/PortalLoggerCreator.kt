/*
 * Builds the portal kit logger by wrapping the "MailApp" log first in LoggerImpl and then in
 * PortalLogger.
 */
package ru.pelraro.util

import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

object PortalLoggerCreator {
    fun createLogger(): Logger {
        val delegate = Log.getLog("MailApp")
        val log = LoggerImpl("MailApp", delegate)
        return PortalLogger(log)
    }
}
