/*
 * Calendar helpers that reset the time of day and parse text into a Calendar.
 */
package ru.pelraro.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Changes the receiver in place, and the date fields stay unchanged.
 */
fun Calendar.clearTime() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun String.toCalendar(format: String = "dd MMM yyyy"): Calendar {
    val sdf: DateFormat = SimpleDateFormat(format, Locale.getDefault())
    val calendar = Calendar.getInstance()

    var date: Date
    try {
        // A parse error or a null result falls back to the current time, so bad input yields
        // "now". Month names follow the default locale.
        date = sdf.parse(this) ?: Date()
    } catch (e: Exception) {
        e.printStackTrace()
        date = Date()
    }
    calendar.time = date
    return calendar
}
