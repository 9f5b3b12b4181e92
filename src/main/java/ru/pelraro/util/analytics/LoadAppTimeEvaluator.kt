/*
 * Turns an app load time in milliseconds into a coarse label for analytics logging: 100 ms steps
 * below 5 seconds, whole-second labels up to 10 seconds, and ">10sec" above that.
 */
package ru.pelraro.util.analytics

import ru.pelraro.analytics.LogEvaluator

class LoadAppTimeEvaluator : LogEvaluator<Any?> {

    @Override
    public override fun evaluate(value: Any?): String {
        val loadAppTimeInMilliseconds = (value as Number).toLong()
        return formatLoadTime(loadAppTimeInMilliseconds)
    }

    @Override
    public override fun abort(): Boolean {
        return false
    }

    fun formatLoadTime(loadAppTimeInMilliseconds: Long): String {
       // The labels name the upper bound of each range. For example, 4321 floors to 4300 and
       // becomes "4400", 50 becomes "100", 5000 becomes "6sec", 9999 becomes "10sec", and 0 or a
       // negative value becomes "0".
       return  if (loadAppTimeInMilliseconds <= 0) {
            "0"
        } else if (loadAppTimeInMilliseconds >= 10 * 1000) {
            ">10sec"
        } else if (loadAppTimeInMilliseconds >= 9 * 1000) {
            "10sec"
        } else if (loadAppTimeInMilliseconds >= 8 * 1000) {
            "9sec"
        } else if (loadAppTimeInMilliseconds >= 7 * 1000) {
            "8sec"
        } else if (loadAppTimeInMilliseconds >= 6 * 1000) {
            "7sec"
        } else if (loadAppTimeInMilliseconds >= 5 * 1000) {
            "6sec"
        } else {
            (floorToAccuracy(loadAppTimeInMilliseconds, 100) + 100).toString()
        }
    }

    private fun floorToAccuracy(value: Long, accuracy: Int): Long {
        return value / accuracy * accuracy
    }
}
