/*
 * Computes the seconds left in a timeout from a stop time and the current elapsed time.
 */
package ru.pelraro.pin

object TimeUtils {
    @JvmStatic
    fun getRemainTimeout(
        countTimeoutInSeconds: Long,
        stopTimerTimeMills: Long,
        elapsedRealTimeMills: Long
    ): Long {
        // A stop time later than now is replaced by now minus 30000 ms; for example, with 60 s,
        // stop 50000 and now 40000, the count is 30000 ms, so 30 s remain, never below 0.
        val realStopTimer = if (stopTimerTimeMills > elapsedRealTimeMills) {
            elapsedRealTimeMills - 30000L
        } else {
            stopTimerTimeMills
        }
        val countTimerMills = elapsedRealTimeMills - realStopTimer
        return (countTimeoutInSeconds - (countTimerMills / 1000L)).coerceAtLeast(0L)
    }
}
