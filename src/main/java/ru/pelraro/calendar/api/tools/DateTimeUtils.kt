/*
 * Shifts dates by whole days and formats a Calendar's instant as date-only or full timestamp text.
 */
package ru.pelraro.calendar.api.tools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    fun addDays(date: Date, daysCount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_YEAR addition carries into the next month or year, so Dec 30 plus 3 gives Jan 2.
        // Negative counts move back.
        calendar.add(Calendar.DAY_OF_YEAR, daysCount)
        return calendar.time
    }

    fun getDate(calendar: Calendar): String? {
        val date = calendar.time
        // Digits follow the device's default locale here.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        return try {
            format.format(date)
        } catch (e: ParseException) {
            null
        }
    }

    fun toBackendFormat(calendar: Calendar): String? {
        // The instant is rendered in the formatter's default time zone, not the Calendar's own
        // zone.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)

        return try {
            format.format(calendar.time)
        } catch (e: ParseException) {
            null
        }
    }
}
