/*
 * A new formatter is built on each call, so threads share no SimpleDateFormat state.
 */
package ru.ok.tracer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ISO-8601 in UTC, e.g. "2024-03-01T12:00:00.000Z".
 */
internal fun formatDate(date: Date): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}
