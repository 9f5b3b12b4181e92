/*
 * Attaches a capturing handler to a named java.util.logging logger. It checks that FileLogger.w
 * publishes exactly one record whose message is the level letter, a slash, the tag, a colon and
 * the text.
 */
package ru.pelraro.search.common.log

import java.util.logging.Handler
import java.util.logging.LogRecord
import org.junit.Assert.assertEquals
import org.junit.Test

class FileLoggerTest {

    @Test
    fun `a record reaches the given logger with its level and tag`() {
        val messages = mutableListOf<String>()
        val logger = java.util.logging.Logger.getLogger("FileLoggerTest").apply {
            // Keeps records from also going to the parent loggers' handlers, so only the capturing
            // handler sees them.
            useParentHandlers = false
            addHandler(object : Handler() {
                override fun publish(record: LogRecord) { messages += record.message }
                override fun flush() = Unit
                override fun close() = Unit
            })
        }

        FileLogger(logger).w("Search", "slow query")

        assertEquals(listOf("W/Search: slow query"), messages)
    }
}
