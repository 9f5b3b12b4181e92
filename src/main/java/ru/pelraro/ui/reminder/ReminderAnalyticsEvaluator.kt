/*
 * Turns timestamps and periods into coarse string buckets for analytics: a relative day offset, a
 * weekday name, a half-hour slot, active or outdated state, and a period key.
 */
package ru.pelraro.ui.reminder

import java.util.Calendar
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.utils.TimeUtils

internal class ReminderAnalyticsEvaluator {

    fun getDateOffset(currentTime: Long, reminderTime: Long): String {
        val days = TimeUtils.daysBetween(currentTime, reminderTime)
        // A month counts as 30 days and a year starts at 360 days. Example: 10 days gives
        // "1_week", 45 gives "1_month", and 400 gives "year".
        val offset = when {
            days < 1 -> "today"
            days < 7 -> "${days}_day"
            days < 30 -> "${days / 7}_week"
            days < 360 -> "${days / 30}_month"
            else -> "year"
        }
        // A leading minus is added only when the reminder is in the past and at least one day
        // away. Example: 3 days ago gives "-3_day", while a past reminder from the same day stays
        // "today".
        if (days > 0 && currentTime > reminderTime) {
            return "-$offset"
        }
        return offset
    }

    fun getDayOfWeek(currentTime: Long): String {
        return when (TimeUtils.toCalendar(currentTime).get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "Sunday"
            Calendar.MONDAY -> "Monday"
            Calendar.TUESDAY -> "Tuesday"
            Calendar.WEDNESDAY -> "Wednesday"
            Calendar.THURSDAY -> "Thursday"
            Calendar.FRIDAY -> "Friday"
            Calendar.SATURDAY -> "Saturday"
            else -> "Unknown"
        }
    }

    fun getTime(time: Long): String {
        val calendar = TimeUtils.toCalendar(time)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // The time falls into a half-hour slot. Example: 14:10 gives "14:00-14:30" and 14:45 gives
        // "14:30-15:00".
        return if (calendar.get(Calendar.MINUTE) < 30) {
            "%02d:00-%02d:30".format(hour, hour)
        } else if (hour >= 23) {
            "23:30-00:00"
        } else "%02d:30-%02d:00".format(hour, hour + 1)
    }

    fun getState(currentTime: Long, reminderTime: Long): String {
        // Equal times count as active.
        return if (currentTime > reminderTime) "outdated" else "active"
    }

    fun getPeriodTypeKey(remindPeriod: RemindPeriod): String {
        // Keys follow the RemindPeriod types one to one, and ANOTHER is reported as "custom".
        return when (remindPeriod.type) {
            RemindPeriod.Type.MORNING -> "morning"
            RemindPeriod.Type.AFTERNOON -> "afternoon"
            RemindPeriod.Type.EVENING -> "evening"
            RemindPeriod.Type.TOMORROW_MORNING -> "tomorrow_morning"
            RemindPeriod.Type.TOMORROW_AFTERNOON -> "tomorrow_afternoon"
            RemindPeriod.Type.TOMORROW_EVENING -> "tomorrow_evening"
            RemindPeriod.Type.WEEK -> "week"
            RemindPeriod.Type.ANOTHER -> "custom"
        }
    }
}
