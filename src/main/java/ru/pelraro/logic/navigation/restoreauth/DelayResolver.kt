/*
 * Computes the number of seconds from a given moment to the next configured hour point that is at
 * least minimumDelay minutes later, in the given time zone.
 */
package ru.pelraro.logic.navigation.restoreauth

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import ru.pelraro.config.Configuration
import ru.pelraro.utils.TimeUtils

internal class DelayResolver(private val timeZone: TimeZone, private val flowConfig: Configuration.RestoreAuthFlowConfig
) {

    companion object

    fun resolveDelay(date: Date): Int? {
        val sourceTime = Calendar.getInstance(timeZone)
        sourceTime.time = date
        sourceTime.add(Calendar.MINUTE, flowConfig.minimumDelay)
        // The search starts from the current day, not from the day of date, and checks three days
        // in total.
        val clearedSourceTime = Calendar.getInstance(timeZone)
        TimeUtils.setStartOfDay(clearedSourceTime)
        for(i in 0 .. 2) { //Не больше двух дней
            // Points are tried in list order and the first later one wins: with points 9, 12, 18,
            // minimumDelay 30 and date 10:00 today, the target is 10:30, so 12:00 is chosen and
            // 7200 seconds are returned.
            val availablePoint = flowConfig.timePoints.firstOrNull {
                clearedSourceTime[Calendar.HOUR_OF_DAY] = it
                clearedSourceTime.after(sourceTime)
            }
            if(availablePoint != null) {
                clearedSourceTime[Calendar.HOUR_OF_DAY] = availablePoint
                return ((clearedSourceTime.timeInMillis - date.time) / 1000).toInt()
            } else {
                clearedSourceTime.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        // Null when no point fits in any of the days checked.
        return null
    }
}
