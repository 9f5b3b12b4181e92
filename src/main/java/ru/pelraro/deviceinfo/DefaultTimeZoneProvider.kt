/*
 * Reports a time zone offset string by formatting the current instant with the "ZZZZ" pattern.
 */
package ru.pelraro.deviceinfo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DefaultTimeZoneProvider : TimeZoneProvider {
    private val dateFormat = SimpleDateFormat("ZZZZ")

    override val timeZone: String
        get() {
            // Only the instant survives .time, so the printed zone is the formatter's default
            // zone, fixed when this provider was built.
            val date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
            return dateFormat.format(date)
        }
}
