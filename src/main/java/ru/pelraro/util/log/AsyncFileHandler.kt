/*
 * Passes each logged event to a FileLogger built over the given FileHandler and flushes that
 * logger on commit; the underlying FileHandler stays reachable through getFileHandler.
 */
package ru.pelraro.util.log

import java.util.logging.FileHandler

class AsyncFileHandler(
    private val fileHandler: FileHandler,
    minLogLevel: Level
) : LevelConstrainedLogHandler(minLogLevel) {

    private val fileLogger = FileLogger(fileHandler)

    private fun flushBufferedMessages() {
        fileLogger.flush()
    }

    override fun commit() {
        flushBufferedMessages()
    }

    override fun onLog(event: Event) {
        fileLogger.log(event)
    }

    fun getFileHandler(): FileHandler {
        return fileHandler
    }
}
