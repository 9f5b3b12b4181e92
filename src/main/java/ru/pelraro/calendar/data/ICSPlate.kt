package ru.pelraro.calendar.data

/**
 * The calendar invitation (an .ics attachment) that a letter's plate meta describes.
 */
data class ICSPlate(
    val uid: String,
    val title: String,
    val organizer: String?,
    val location: String?,
    val startTime: Long,
    val endTime: Long,
    val isAllDay: Boolean,
    val method: String?,
    val attachmentId: String?
)
