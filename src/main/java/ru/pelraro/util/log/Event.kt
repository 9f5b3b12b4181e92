/*
 * Holds one log record, stamping the time and the calling thread's name when it is created, and
 * renders it as one line with any throwable's stack trace on the lines after it.
 */
package ru.pelraro.util.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One log record. toString gives the line written to files and kept in memory.
 */
data class Event(
    val level: Level,
    val tag: String?,
    val message: String?,
    val throwable: Throwable? = null,
    val time: Long = System.currentTimeMillis(),
    val threadName: String = Thread.currentThread().name,
) {
    /**
     * The copy keeps the original time and thread name, so a masked message still shows when and
     * where it was logged.
     */
    fun withMessage(newMessage: String?): Event = copy(message = newMessage)

    override fun toString(): String {
        // Builds a new formatter on each call. Locale.US keeps the digits stable, so 14:05:00 on
        // March 2 becomes 03-02 14:05:00.000.
        val date = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date(time))
        // Only the first letter of the level is shown, so DEBUG prints as D. A null tag or message
        // prints as null.
        val base = "$date ${level.name.first()}/$tag [$threadName]: $message"
        return if (throwable != null) base + "\n" + android.util.Log.getStackTraceString(throwable) else base
    }
}
