/*
 * Builds CreateEventData from the standard calendar-insert intent extras. The begin and end times,
 * the all-day flag, the title, the location, the description and the attendees are copied only
 * when present. Absent or empty extras leave the CreateEventData defaults untouched.
 */
package ru.pelraro.ui.calendar

import android.content.Intent

import java.util.GregorianCalendar
import java.util.LinkedHashSet
import java.util.TimeZone

import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.util.log.Log

class CalendarEventDataCreator {

    fun createEventData(intent: Intent, createdFrom: String): CreateEventData {
        val data = CreateEventData(createdFrom)
        val allDay = intent.getBooleanExtra("allDay", false)

        // -1 marks a missing extra. An actual timestamp of -1 would therefore also be treated as
        // missing.
        val dateMillis = intent.getLongExtra("beginTime", -1)
        val endTimeMillis = intent.getLongExtra("endTime", -1)

        if (dateMillis != -1L) {
            data.start = GregorianCalendar()
            // For all-day events the time zone is set before the millis, so the date fields are
            // computed in UTC rather than in the device's zone.
            if (allDay) {
                data.start?.let { it.timeZone = UTC_TIME_ZONE }
            }
            data.start?.let { it.timeInMillis = dateMillis }
        }

        if (endTimeMillis != -1L) {
            data.end = GregorianCalendar()
            if (allDay) {
                data.end?.let { it.timeZone = UTC_TIME_ZONE }
            }
            data.end?.let { it.timeInMillis = endTimeMillis }
        }

        if (allDay) {
            data.isFullDay = true
        }

        val title = intent.getStringExtra("title")
        if (!title.isNullOrEmpty()) {
            data.title = title
        }

        val place = intent.getStringExtra("eventLocation")
        if (!place.isNullOrEmpty()) {
            data.location = place
        }

        val desc = intent.getStringExtra("description")
        if (!desc.isNullOrEmpty()) {
            data.description = desc
        }

        val attendees = intent.getStringExtra(Intent.EXTRA_EMAIL)
        if (!attendees.isNullOrEmpty()) {
            val attendeesSet = LinkedHashSet<String>()
            val tokens = attendees.split(ATTENDEES_SPLIT_REGEX)
            for (token in tokens) {
                if (!token.isEmpty()) {
                    if (token.contains("@")) {
                        attendeesSet.add(token.trim())
                    }
                }
            }
            data.attendees = attendeesSet
        }

        // Logs the whole event data and intent, including any title and attendee addresses.
        LOG.i("On created calendar event data = $data ; from intent data : $intent")
        return data
    }

    companion object {

        private val UTC_TIME_ZONE = TimeZone.getTimeZone("UTC")
        private val ATTENDEES_SPLIT_REGEX = Regex("[ ,;]")
        private val LOG = Log.getLog(CalendarEventDataCreator::class.java.simpleName)
    }

}
