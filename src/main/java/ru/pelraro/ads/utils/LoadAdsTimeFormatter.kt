/*
 * Converts elapsed milliseconds into coarse analytics labels, either a speed category or an
 * upward-rounded bucket string, both based on the absolute value.
 */
package ru.pelraro.ads.utils

import kotlin.math.abs

object LoadAdsTimeFormatter {

    fun toSpeedCategory(_milliseconds: Long): String {
        val milliseconds = abs(_milliseconds)
        return when {
            milliseconds <= 100 -> "instantly1"
            milliseconds <= 300 -> "instantly2"
            milliseconds <= 500 -> "instantly3"
            milliseconds <= 1000 -> "very-fast"
            milliseconds <= 2000 -> "fast"
            milliseconds <= 4000 -> "moderate"
            milliseconds <= 8000 -> "slightly-slow"
            milliseconds <= 15000 -> "slow"
            milliseconds <= 30000 -> "very-slow"
            else -> "fail"
        }
    }

    fun toAnalyticsString(_milliseconds: Long): String {
        val milliseconds = abs(_milliseconds)
        val result = when {
            milliseconds == 0L -> "0"
            milliseconds >= 60_000 -> ">60sec"
            // Buckets round up to the next step: 31200 gives 35sec, and an exact 30000 also gives
            // 35sec.
            milliseconds >= 30_000 -> "${(roundDown(milliseconds, 5000) + 5000) / 1000}sec"
            // Here 5400 gives 6sec; below 5000 the result stays in milliseconds, so 250 gives 300.
            milliseconds >= 5_000 -> "${(roundDown(milliseconds, 1000) + 1000) / 1000}sec"
            else -> "${(roundDown(milliseconds, 100) + 100)}"
        }
        // The sign is restored as a prefix, so -250 yields -300.
        return if (_milliseconds < 0) {
            "-$result"
        } else {
            result
        }
    }

    private  fun roundDown(time: Long, accuracy: Int): Long =
        (time / accuracy.toLong()) * accuracy.toLong()

}
