package com.vk.superapp.browser.internal.utils.timer

/**
 * Splits a time left into whole hours and minutes and their two digits, as the timer view shows
 * them ("0" "5" : "3" "0"). A negative time left counts as zero.
 */
internal class StaticTimerUtils {

    data class Time(
        val hours: Int,
        val hoursFirstPart: Int,
        val hoursSecondPart: Int,
        val minutes: Int,
        val minutesFirstPart: Int,
        val minutesSecondPart: Int,
    )

    fun getTime(timeLeftInSeconds: Int): Time {
        val seconds = timeLeftInSeconds.coerceAtLeast(0)
        val hours = seconds / SECONDS_IN_HOUR
        val minutes = seconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTE
        return Time(
            hours = hours,
            hoursFirstPart = hours / 10,
            hoursSecondPart = hours % 10,
            minutes = minutes,
            minutesFirstPart = minutes / 10,
            minutesSecondPart = minutes % 10,
        )
    }

    private companion object {
        const val SECONDS_IN_MINUTE = 60
        const val SECONDS_IN_HOUR = 60 * SECONDS_IN_MINUTE
    }
}
