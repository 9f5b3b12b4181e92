/*
 * Parses "dd.MM.yyyy HH:mm" strings into Calendars, using the current time in their place when
 * parsing fails. It compares calendar days by cutting both sides down to midnight.
 */
package ru.pelraro.gamification.utils

import android.annotation.SuppressLint
import ru.pelraro.util.log.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal object DateTimeUtils {
    private val log = Log.getLog("DateTimeUtilsGamification")

    private fun daysToMillis(days: Int) = TimeUnit.DAYS.toMillis(days.toLong())

    /**
     * Works on a new Calendar, so the caller's instance keeps its time of day.
     */
    private fun startOfDay(calendar: Calendar): Calendar {
        val date = calendar.time
        return Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    fun toCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    @SuppressLint("SimpleDateFormat")
    fun convertToCalendar(date: String, locale: Locale = Locale.getDefault()): Calendar {
        return try {
            val dateFormatter = SimpleDateFormat("dd.MM.yyyy HH:mm", locale)
            val d = dateFormatter.parse(date) ?: Date()
            toCalendar(d)
        } catch (e: ParseException) {
            log.e("Wrong date format", e.localizedMessage)
            toCalendar(Date())
        }
    }

    fun convertToTimestamp(date: String): Long {
        return convertToCalendar(date).timeInMillis
    }

    /**
     * True when the midnights are exactly one day apart: from 10th 23:00 to now 11th 01:00 gives
     * true, and from 11th 08:00 to now 11th 22:00 gives false.
     */
    fun isNextDay(fromTime: Calendar, nowTime: Calendar = Calendar.getInstance()): Boolean {
        return (startOfDay(nowTime).timeInMillis - startOfDay(fromTime).timeInMillis) == daysToMillis(
            1
        )
    }

    /**
     * True when both fall on the same midnight, whatever their times of day.
     */
    fun isToday(fromTime: Calendar, nowTime: Calendar = Calendar.getInstance()): Boolean {
        return (startOfDay(fromTime).timeInMillis - startOfDay(nowTime).timeInMillis) == 0L
    }
}
