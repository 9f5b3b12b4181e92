/*
 * Forwards each message to a java.util.logging logger at INFO level, whatever its own level, as a
 * short "letter/tag: message" line with any throwable attached. The nested formatter turns a
 * record into a timestamped line followed by the throwable's stack trace.
 */
package ru.pelraro.search.common.log

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Formatter
import java.util.logging.LogRecord

class FileLogger(private val logger: java.util.logging.Logger) : LeveledLogger() {

    override fun log(
        level: Level,
        tag: String,
        msg: String,
        tr: Throwable?
    ) {
        // Only the first character of the level's name is kept, so a level named ERROR with tag
        // Net and message boom gives "E/Net: boom".
        val logMessage = "${level.name.first()}/$tag: $msg"

        if (tr != null) {
            logger.log(java.util.logging.Level.INFO, logMessage, tr)
        } else {
            logger.log(java.util.logging.Level.INFO, logMessage)
        }
    }

    private class LogFormatter : Formatter() {

        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault())
        private val date = Date()

        private fun formatStackTrace(error: Throwable): String {
            val writer = StringWriter(256)
            val printWriter = PrintWriter(writer, false)

            error.printStackTrace(printWriter)
            printWriter.flush()

            return writer.toString()
        }

        override fun format(record: LogRecord): String {
            // One Date instance is reused, and its time is reset to each record's timestamp before
            // formatting.
            date.time = record.millis
            var string = dateFormat.format(date)
            string += " "
            string += "${formatMessage(record)}\n"

            val error = record.thrown
            if (error != null) {
                string += "${formatStackTrace(error)}\n"
            }

            return string
        }
    }

    companion object
}
