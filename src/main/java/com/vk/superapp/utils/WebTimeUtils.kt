/*
 * Turns Unix timestamps in seconds into localized date strings built from string and plural
 * resources. langDate labels a time as today, tomorrow, yesterday or, on request, the day after
 * tomorrow, measured against the server clock from getSuperappApi; any other time gets a day and
 * month, plus the year when it is not the current one, then the hour and minute. langDateRelative
 * turns times up to four hours in the past into phrases such as seconds, minutes or hours ago and
 * hands every other time to langDate. formatDayMonth, reached through monthAndDate and
 * monthAndDataForceWithYear, prints only day, month and optional year, judged by the device clock.
 */
package com.vk.superapp.utils

import android.content.Context
import android.content.res.Resources
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.ui.R
import java.util.Calendar
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt

object WebTimeUtils {

    /**
     * Durations are in milliseconds; MONTH and YEAR are fixed 30-day and 365-day spans, not
     * calendar lengths.
     */
    const val SEC = 1000L
    const val MIN = 60L * SEC
    const val HOUR = 60L * MIN
    const val DAY = 24L * HOUR
    const val WEEK = 7L * DAY
    const val MONTH = 30L * DAY
    const val YEAR = 365 * DAY

    // Кэшируемый Calendar
    private val calendarThreadLocal =
        object : ThreadLocal<Calendar>() {
            // Each thread gets its own Calendar, so langDate can mutate it without locking;
            // langDate clears it again before returning.
            override fun initialValue(): Calendar {
                return Calendar.getInstance()
            }
        }

    /**
     * Shortcut that uses full month names within the current year and no day-after-tomorrow label.
     */
    fun langDate(time: Int, resources: Resources): String {
        return langDate(time, false, resources)
    }

    /**
     * Month names depend on the flags: forceYear without forceShortMonth gives full names plus the
     * year; a different year with forceYear false always gives short names plus the year; within
     * the current year without forceYear, forceShortMonth chooses short or full names.
     */
    private fun formatDayMonth(
        context: Context,
        time: Int,
        forceShortMonth: Boolean,
        forceYear: Boolean
    ): String {
        // A fresh Calendar read from the device clock, not the server time that langDate uses,
        // decides the current year.
        val calendar = Calendar.getInstance()
        val nowYear = calendar.get(Calendar.YEAR)
        val resources = context.resources
        // time is in seconds; multiplying by the Long SEC widens it before the product can
        // overflow Int.
        calendar.timeInMillis = time * SEC
        return if (calendar.get(Calendar.YEAR) != nowYear || forceYear) {
            // Calendar.MONTH is zero-based, so January is 0, and min caps the array index at 11.
            resources.getString(
                R.string.date_format_day_month_year,
                calendar.get(Calendar.DAY_OF_MONTH),
                resources.getStringArray((if (!forceShortMonth && forceYear) R.array.vk_months_full else R.array.months_short))[min(
                    calendar.get(Calendar.MONTH), 11
                )],
                calendar.get(Calendar.YEAR)
            )
        } else {
            resources.getString(
                R.string.date_format_day_month,
                calendar.get(Calendar.DAY_OF_MONTH),
                resources.getStringArray((if (forceShortMonth) R.array.months_short else R.array.vk_months_full))[min(
                    calendar.get(Calendar.MONTH), 11
                )]
            )
        }
    }

    /**
     * Получение дня и месяца в зависимости от локали телефона
     */
    fun monthAndDataForceWithYear(
        context: Context,
        dt: Int,
        forceShortMonth: Boolean,
        isSystem: Boolean
    ): String? = formatDayMonth(context, dt, forceShortMonth, true)

    /**
     * Получение дня и месяца в зависимости от локали телефона
     */
    fun monthAndDate(
        context: Context,
        dt: Int,
        forceShortMonth: Boolean,
        isSystem: Boolean
    ): String? = formatDayMonth(context, dt, forceShortMonth, false)

    /**
     * Same as the four-argument langDate with allowDayAfterTomorrow off.
     */
    fun langDate(time: Int, forceShortMonth: Boolean, resources: Resources): String {
        return langDate(time, forceShortMonth, false, resources)
    }

    fun langDate(
        time: Int,
        forceShortMonth: Boolean,
        allowDayAfterTomorrow: Boolean,
        resources: Resources
    ): String {
        // Seconds to milliseconds; the Long literal keeps the product from overflowing Int.
        val ms = time * 1000L
        // Starts from the server's current time in the device default time zone; the instance is
        // reused per thread, so every field it needs is set here and below.
        val calendar = calendarThreadLocal.get()!!.apply {
            timeInMillis = getSuperappApi().serverTime * 1000L
        }
        val nowYear = calendar.get(Calendar.YEAR)
        // Truncating to midnight gives todayStart, the start of today. tomorrowStart and
        // yesterdayStart lie one DAY after and before it.
        calendar.apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val todayStart = calendar.timeInMillis
        val tomorrowStart = todayStart + DAY
        val yesterdayStart = todayStart - DAY

        // From here the calendar holds the target time, so the branches read its hour, minute and
        // date fields.
        calendar.timeInMillis = ms

        // The day-after-tomorrow window is the 24 h span starting one day after tomorrowStart. It is
        // checked only when allowDayAfterTomorrow is set; otherwise such times fall through to the
        // dated format.
        return if (allowDayAfterTomorrow && (ms >= tomorrowStart + DAY) && (ms < (tomorrowStart + 2 * DAY))) {
            // Example: with server time today at 14:00 and allowDayAfterTomorrow true, a time two
            // days later at 09:05 lands here and prints the label, the date_at text and 9:05; hour
            // 1 picks the separate date_at_1am text instead.
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            String.format(
                Locale.ENGLISH, "%s %s %d:%02d",
                resources.getString(R.string.day_after_tomorrow),
                resources.getString(
                    if (hours == 1) {
                        R.string.date_at_1am
                    } else {
                        R.string.date_at
                    }
                ),
                hours, calendar[Calendar.MINUTE]
            )
        } else if (tomorrowStart <= ms && ms < (tomorrowStart + DAY)) {
            // Tomorrow is the half-open span from tomorrowStart up to but not including
            // tomorrowStart plus DAY; %02d pads the minute, so minute 5 prints as 05.
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            String.format(
                Locale.ENGLISH, "%s %s %d:%02d",
                resources.getString(R.string.tomorrow),
                resources.getString(
                    if (hours == 1) {
                        R.string.date_at_1am
                    } else {
                        R.string.date_at
                    }
                ),
                hours, calendar[Calendar.MINUTE]
            )
        } else if (todayStart <= ms && ms < tomorrowStart) {
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            String.format(
                Locale.ENGLISH, "%s %s %d:%02d",
                resources.getString(R.string.today),
                resources.getString(
                    if (hours == 1) {
                        R.string.date_at_1am
                    } else {
                        R.string.date_at
                    }
                ),
                hours, calendar[Calendar.MINUTE]
            )
        } else if (yesterdayStart <= ms && ms < todayStart) {
            // Example: at server time today 14:00, a time yesterday at 23:30 is at or after
            // yesterdayStart and before todayStart, so it prints the yesterday label with 23:30.
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            String.format(
                Locale.ENGLISH, "%s %s %d:%02d",
                resources.getString(R.string.yesterday),
                resources.getString(
                    if (hours == 1) {
                        R.string.date_at_1am
                    } else {
                        R.string.date_at
                    }
                ),
                hours, calendar[Calendar.MINUTE]
            )
        } else {
            // Any other time, past or future: in another year the day, short month and year; in
            // the current year day and month with names chosen by forceShortMonth; the hour and
            // minute follow in both cases.
            val date: String =
                if (calendar[Calendar.YEAR] != nowYear) {
                    resources.getString(
                        R.string.date_format_day_month_year,
                        calendar[Calendar.DATE],
                        resources.getStringArray(R.array.months_short)[min(calendar[Calendar.MONTH], 11)],
                        calendar[Calendar.YEAR]
                    )
                } else {
                    resources.getString(
                        R.string.date_format_day_month,
                        calendar[Calendar.DATE],
                        resources.getStringArray((if (forceShortMonth) R.array.months_short else R.array.vk_months_full))[min(
                            calendar[Calendar.MONTH], 11
                        )]
                    )
                }
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            // The leading space separates the time from the date text.
            val timeOfDay = String.format(Locale.ENGLISH, " %s %d:%02d",
                    resources.getString(
                        if (hours == 1) {
                            R.string.date_at_1am
                        } else {
                            R.string.date_at
                        }
                    ),
                hours, calendar[Calendar.MINUTE])
            date + timeOfDay
        }.apply {
            // Runs after the string is built and resets every field of the thread-local calendar;
            // the next call sets timeInMillis from the server time first.
            calendar.clear()
        }
    }

    fun langDateRelative(time: Int, resources: Resources): String {
        val date: String
        // difference compared in seconds
        val diff = getSuperappApi().serverTime.toInt() - time
        // Only differences of 0 to 14399 seconds, under four hours, get a relative phrase; future
        // times and older ones go to langDate.
        if (diff < 14400 && diff >= 0) {
            // Whole-hour buckets: 3600 to 7199 seconds pick index 0, 7200 to 10799 index 1, and
            // 10800 to 14399 index 2 of date_ago_hrs.
            if (diff >= 10800) {
                date = resources.getStringArray(R.array.date_ago_hrs)[2]
            } else if (diff >= 7200) {
                date = resources.getStringArray(R.array.date_ago_hrs)[1]
            } else if (diff >= 3600) {
                date = resources.getStringArray(R.array.date_ago_hrs)[0]
            } else if (diff >= 60) {
                // Rounds to the nearest minute: 90 seconds gives 1.5 and so 2 minutes, while 149
                // seconds gives 2 as well.
                val count = (diff / 60.0f).roundToInt()
                date = resources.getQuantityString(R.plurals.date_ago_mins, count, count)
            } else {
                // Up to 10 seconds reads as now; 11 to 59 seconds use the seconds plural, falling
                // back to now if the plural lookup throws.
                if (diff <= 10) {
                    date = resources.getString(R.string.date_ago_now)
                } else {
                    date = try {
                        resources.getQuantityString(
                            R.plurals.date_ago_secs, diff, diff
                        )
                    } catch (ex: Exception) {
                        resources.getString(R.string.date_ago_now)
                    }
                }
            }
        } else {
            date = langDate(time, resources)
        }
        return date
    }
}
