/*
 * Writes Event objects as plain text lines to a given FileHandler through a private
 * java.util.logging Logger, each event's toString logged at INFO with only a line separator added.
 */
package ru.pelraro.util.log

import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlin.random.Random

internal class FileLogger(private val fileHandler: FileHandler) {
    /**
     * Time and a random suffix give each instance its own Logger rather than one shared by name;
     * with parent handlers off, records reach only this handler, whose formatter is replaced here.
     */
    private val logger = Logger.getLogger(FileLogger::class.java.name + '_' + System.currentTimeMillis() + '_' + Random.nextLong()).also {
        it.useParentHandlers = false
        fileHandler.formatter = LogMessageFormatter()
        it.addHandler(fileHandler)
    }

    fun flush() {
        fileHandler.flush()
    }

    fun log(event: Event) {
        logger.log(Level.INFO, event.toString())
    }

    private class LogMessageFormatter : Formatter() {
        private val LINE_SEPARATOR: String? = System.getProperty("line.separator")

        override fun format(record: LogRecord) = "${record.message}$LINE_SEPARATOR"
    }
}
