package ru.pelraro.search

import ru.pelraro.search.common.log.Level
import ru.pelraro.search.common.log.LeveledLogger
import ru.pelraro.util.log.Logger

/**
 * Writes the search module's log into the portal logger, with the tag before the message.
 */
class SearchLogger(private val logger: Logger) : LeveledLogger() {
    override fun log(level: Level, tag: String, msg: String, tr: Throwable?) {
        val message = "$tag: $msg"
        when (level) {
            Level.VERBOSE, Level.DEBUG -> logger.debug(message, tr)
            Level.INFO -> logger.info(message, tr)
            Level.WARN -> logger.warn(message, tr)
            Level.ERROR -> logger.error(message, tr)
        }
    }
}
