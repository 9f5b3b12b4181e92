/*
 * Gives callers the current wall-clock time in milliseconds through System.currentTimeMillis.
 */
package ru.pelraro.timespent.timer

class TimeSpentTimer {

    fun getCurrentTime(): Long = System.currentTimeMillis()
}
