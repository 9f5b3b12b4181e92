/*
 * Derives reminder suggestions from a time in milliseconds: later today, tomorrow, a week ahead or
 * a fixed offset. Morning, afternoon and evening are split by the three start hours. Each boundary
 * is moved earlier by diffInMinutes, so a time within that margin before a start counts as past
 * it. Results snap the day to a period start hour via adjustToTime, and the day and week cases
 * then pass that through TimeUtils.
 */
package ru.pelraro.logic.reminder

import android.text.format.DateUtils
import ru.pelraro.utils.TimeUtils
import java.util.Calendar

class ReminderPeriodsProvider(
	private val morningStartHour: Int,
	private val afternoonStartHour: Int,
	private val eveningStartHour: Int,
	private val diffInMinutes: Int,
	private val defaultCustomOffset: Long
) {
	fun prepareCustomPeriod(timeInMillis: Long): RemindPeriod {
		return RemindPeriod(RemindPeriod.Type.ANOTHER, RemindPeriod.DateFormat.NONE, timeInMillis + defaultCustomOffset)
	}

	fun prepareNextDayPeriod(timeInMillis: Long): RemindPeriod {
		val calendar = TimeUtils.toCalendar(timeInMillis)

		val minutesOfCurrentTime = calendar.minutesOfDay()

		val type = when {
			minutesOfCurrentTime < afternoonStartHour.toMinutesOffset() -> RemindPeriod.Type.TOMORROW_MORNING
			minutesOfCurrentTime < eveningStartHour.toMinutesOffset() -> RemindPeriod.Type.TOMORROW_AFTERNOON
			else -> RemindPeriod.Type.TOMORROW_EVENING
		}

		val timestamp = calendar
			.run { adjustToTime(findPeriodStartHour(calendar)) }
			.run(TimeUtils::nextDay)

		return RemindPeriod(type, RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME, timestamp)
	}

	fun prepareNextPeriod(timeInMillis: Long): RemindPeriod {
		val calendarInstance = TimeUtils.toCalendar(timeInMillis)
		val minutesOfCurrentTime = calendarInstance.minutesOfDay()
		// Picks the first of today's periods whose shifted boundary is still ahead. After the
		// evening boundary it falls back to the morning start passed through TimeUtils.nextDay,
		// keeping type MORNING but using a day-of-week format.
		return when {
			minutesOfCurrentTime < morningStartHour.toMinutesOffset() ->
				RemindPeriod(
					RemindPeriod.Type.MORNING,
					RemindPeriod.DateFormat.TIME_OF_DAY,
					calendarInstance.run {
							adjustToTime(morningStartHour)
						})
			minutesOfCurrentTime < afternoonStartHour.toMinutesOffset() ->
				RemindPeriod(
					RemindPeriod.Type.AFTERNOON,
					RemindPeriod.DateFormat.TIME_OF_DAY,
					calendarInstance.run {
							adjustToTime(afternoonStartHour)
						})

			minutesOfCurrentTime < eveningStartHour.toMinutesOffset() ->
				RemindPeriod(
					RemindPeriod.Type.EVENING,
					RemindPeriod.DateFormat.TIME_OF_DAY,
					calendarInstance.run {
							adjustToTime(eveningStartHour)
						})
			else ->
				RemindPeriod(
					RemindPeriod.Type.MORNING,
					RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME,
					calendarInstance.run {
							adjustToTime(morningStartHour)
						}
						.run { TimeUtils.nextDay(this) })
		}

	}

	fun prepareNextWeekPeriod(timeInMillis: Long): RemindPeriod {
		val calendar = TimeUtils.toCalendar(timeInMillis)
		val timestamp = calendar.run {
			adjustToTime(findPeriodStartHour(calendar))
		}
			.run { TimeUtils.addWeek(this) }

		return RemindPeriod(RemindPeriod.Type.WEEK, RemindPeriod.DateFormat.DATE, timestamp)
	}

	/**
	 * Returns the start hour of the period the time falls in, using the shifted boundaries; times
	 * before the afternoon boundary, including early night, map to morningStartHour.
	 */
	private fun findPeriodStartHour(calendar: Calendar): Int {
		val minutesOfCurrentTime = calendar.minutesOfDay()
		return when {
			minutesOfCurrentTime < afternoonStartHour.toMinutesOffset() ->
				morningStartHour
			minutesOfCurrentTime < eveningStartHour.toMinutesOffset() ->
				afternoonStartHour
			else -> eveningStartHour
		}
	}

	/**
	 * Returns the millisecond timestamp of the given clock time on the calendar's own day by
	 * adding per-field differences, leaving the calendar untouched. At 10:15:30.250,
	 * adjustToTime(13) adds 3h − 15m − 30s − 250ms, giving 13:00:00.000.
	 */
	private fun Calendar.adjustToTime(
		hour: Int = 0,
		minute: Int = 0,
		second: Int = 0,
		millisecond: Int = 0
	): Long = timeInMillis +

			(hour - get(Calendar.HOUR_OF_DAY)) * DateUtils.HOUR_IN_MILLIS +
			(minute - get(Calendar.MINUTE)) * DateUtils.MINUTE_IN_MILLIS +
			(second - get(Calendar.SECOND)) * DateUtils.SECOND_IN_MILLIS +
			millisecond - get(Calendar.MILLISECOND)

	private fun Calendar.minutesOfDay(): Int {
		return get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
	}

	/**
	 * Gives a period boundary in minutes of day; with hour 13 and diffInMinutes 30 it is 750, so
	 * 12:30 onward compares as past it.
	 */
	private fun Int.toMinutesOffset() = this * 60 - diffInMinutes

}
