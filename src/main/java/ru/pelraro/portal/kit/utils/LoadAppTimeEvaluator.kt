/*
 * Turns a load duration in milliseconds into an analytics label: 100 ms steps below 5 s,
 * whole-second labels from 5 s, and an overflow label from 10 s.
 */
package ru.pelraro.portal.kit.utils

class LoadAppTimeEvaluator {

    companion object {
        private const val MAX_LOADING_SECOND_STATE = 10
        private const val MIDDLE_LOADING_SECOND_STATE = 5
        private const val LOADING_MILLISECONDS_STATE = 100
        private const val MILLISECONDS_IN_SECOND = 1000
    }

    /**
     * Integer division floors positive values, so 1234 with accuracy 100 gives 1200.
     */
    private fun roundToAccuracy(time: Long, accuracy: Int): Long {
        val k = time / accuracy
        return k * accuracy
    }

    /**
     * Below 5000 ms the value is floored to 100 and 100 is added, so 1234 gives "1300" and 4999
     * gives "5000". Each seconds label names the next whole second: 5000 to 5999 gives "6sec" and
     * 9500 gives "10sec".
     */
    fun formatLoadTime(milliseconds: Long): String = when {
        milliseconds <= 0 -> "0"
        milliseconds >= (MAX_LOADING_SECOND_STATE * MILLISECONDS_IN_SECOND) -> ">${MAX_LOADING_SECOND_STATE}sec"
        milliseconds >= (9 * MILLISECONDS_IN_SECOND) -> "10sec"
        milliseconds >= (8 * MILLISECONDS_IN_SECOND) -> "9sec"
        milliseconds >= (7 * MILLISECONDS_IN_SECOND) -> "8sec"
        milliseconds >= (6 * MILLISECONDS_IN_SECOND) -> "7sec"
        milliseconds >= (MIDDLE_LOADING_SECOND_STATE * MILLISECONDS_IN_SECOND) -> "6sec"
        else -> (roundToAccuracy(milliseconds, LOADING_MILLISECONDS_STATE) + 100).toString()
    }
}
