/*
 * Holds the chosen reminder slot, how its moment should be formatted for display, and that moment
 * in milliseconds.
 */
package ru.pelraro.logic.reminder

data class RemindPeriod(val type: RemindPeriod.Type, val dateFormat: RemindPeriod.DateFormat, val time: Long) {

	enum class Type {
		MORNING, AFTERNOON, EVENING,
		TOMORROW_MORNING, TOMORROW_AFTERNOON, TOMORROW_EVENING,
		WEEK, ANOTHER
	}

	enum class DateFormat {
		TIME_OF_DAY, DAY_OF_WEEK_AND_TIME, DATE, NONE
	}
}
