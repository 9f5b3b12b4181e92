/*
 * Measures elapsed wall-clock time between markStartTime and measureTime, keyed by tag in a map
 * shared across threads. measureTime reads the stored start by default, logs the duration as
 * h:mm:ss, and by default removes the tag so each mark is measured once. A missing tag yields a
 * start of -1, which measureTime rejects with a warning.
 */
package ru.pelraro.appmetricstracker.api

import android.util.Log
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object TimeTracker {

    /**
     * Start timestamps in epoch milliseconds, keyed by tag.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()

    private fun logElapsedTime(tag: String, startTime: Long): Long {
        val elapsedTime = System.currentTimeMillis() - startTime
        // Milliseconds are integer-divided to whole seconds for display, so 2999 ms prints
        // 0:00:02; the returned value stays in milliseconds.
        Log.d("TimeTracker", "$tag: ${formatDuration(elapsedTime / 1000)}")
        return elapsedTime
    }

    @JvmStatic
    fun measureTime(
        tag: String,
        startTime: Long = getStartTime(tag),
        invalidateTag: Boolean = true,
    ): Long {
        // A tag that was never marked, or was already removed, yields -1 from getStartTime and
        // ends here with -1 returned.
        if (startTime < 0) {
            Log.w("TimeTracker", "Can't calculate time with negative start time value: $startTime")
            return -1
        }
        // Passing false keeps the mark, so several measureTime calls can time laps from one start.
        if (invalidateTag) {
            startTimes.remove(tag)
        }
        return logElapsedTime(tag, startTime)
    }

    private fun formatDuration(seconds: Long): String {
        val secondsPart = seconds % 60
        val minutes = seconds / 60 % 60
        // Hours are taken modulo 24; for example 3725 seconds gives 1 hour, 2 minutes and 5
        // seconds, formatted as "1:02:05".
        val hours = seconds / (60 * 60) % 24
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secondsPart)
    }

    @JvmStatic
    fun getStartTime(tag: String): Long {
        return startTimes[tag] ?: -1
    }

    @JvmStatic
    fun hasStartTime(tag: String): Boolean {
        return startTimes.containsKey(tag)
    }

    @JvmStatic
    fun clearStartTime(tag: String) {
        startTimes.remove(tag)
    }

    @JvmStatic
    fun markStartTime(tag: String) {
        // Marking an existing tag overwrites its earlier start.
        startTimes[tag] = System.currentTimeMillis()
    }
}
