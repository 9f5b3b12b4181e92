/*
 * Mutable data class with the fields for a new calendar event, where every field has a default.
 */
package ru.pelraro.calendar.api

import java.util.GregorianCalendar

/**
 * The start and end times stay null until set, and attendees is a set, so duplicate addresses
 * collapse.
 */
data class CreateEventData(var createdFrom: String = "android_unknown",
                           var title: String = "",
                           var attendees: Set<String> = emptySet(),
                           var description: String = "",
                           var location: String = "",
                           var start: GregorianCalendar? = null,
                           var end: GregorianCalendar? = null,
                           var isFullDay: Boolean = false) {
    companion object
}
