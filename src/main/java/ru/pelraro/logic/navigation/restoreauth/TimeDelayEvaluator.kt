/*
 * Turns a delay in seconds into a coarse text label for analytics, used directly by
 * formatDelayRange and through evaluate as a LogEvaluator.
 */
package ru.pelraro.logic.navigation.restoreauth

import ru.pelraro.analytics.LogEvaluator

internal class TimeDelayEvaluator : LogEvaluator<Any> {
    fun formatDelayRange(delaySeconds: Int): String {
        return when {
            // The limit is 172800 seconds; anything above it becomes the label "Over4608".
            delaySeconds > TWO_DAYS_IN_SECONDS -> OVER_LIMIT_LABEL
            delaySeconds <= 0 -> "0"
            else -> {
                // Example: 4000 s gives 4000/1800 = 2, times 48 = 96; 5800 s gives 3 × 48 = 144,
                // so the label is "[96 - 144]".
                val fromHalfHour = delaySeconds.bucketOf()
                val toHalfHour = (delaySeconds + 1800).bucketOf()
                "[$fromHalfHour - $toHalfHour]"
            }
        }
    }

    override fun evaluate(item: Any): String {
        // Throws ClassCastException if the item is not a Number.
        return formatDelayRange((item as Number).toInt())
    }

    override fun abort(): Boolean {
        return false
    }

    private companion object {
        const val TWO_DAYS_IN_SECONDS = 60 * 60 * 24 * 2

        // Rounds the delay down to whole half-hour steps before scaling
        private fun Int.bucketOf(): Int {
            val halfHourCount = 48
            val secondsInHalfHour = 1800
            return (this / secondsInHalfHour) * halfHourCount
        }

        private val OVER_LIMIT_LABEL = "Over${TWO_DAYS_IN_SECONDS.bucketOf()}"
    }
}
