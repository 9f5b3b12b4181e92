package ru.pelraro.utils

import java.util.Calendar
import java.util.Date

/**
 * Add to current date number of days given
 */
fun Date.addDays(days: Int): Date {
    val resultTimestamp = TimeUtils.addDays(time, days)
    // The receiver is left as is; a new Date is returned.
    return Date(resultTimestamp)
}

/**
 * Replace the year of the [Date] object with the [newYear]. The other fields will be unchanged
 */
fun Date.changeYear(newYear: Int) : Date {
    val calendar = TimeUtils.toCalendar(time)
    // Only YEAR is set. If the day does not exist in newYear (Feb 29), the result depends on the
    // calendar's leniency.
    calendar[Calendar.YEAR] = newYear
    return Date(calendar.timeInMillis)
}

/**
 * Get next date to current one
 */
fun Date.nextDay(): Date {
    val nextDayTimestamp = TimeUtils.nextDay(time)
    return  Date(nextDayTimestamp)
}

/**
 * Get prev date to current one
 */
fun Date.previousDay(): Date {
    val prevDayTimestamp = TimeUtils.previousDay(time)
    return  Date(prevDayTimestamp)
}

/**
 * Set time to Date in milliseconds of day start
 */
fun Date.setToDayStart(): Date {
    val calendar = TimeUtils.toCalendar(time)
    TimeUtils.setStartOfDay(calendar)
    // The receiver is left as is; the adjusted time goes into a new Date.
    return Date(calendar.timeInMillis)
}

/**
 * Set time to Date in milliseconds of day end
 */
fun Date.setToDayEnd(): Date {
    val calendar = TimeUtils.toCalendar(time)
    TimeUtils.setEndOfDay(calendar)
    return Date(calendar.timeInMillis)
}
