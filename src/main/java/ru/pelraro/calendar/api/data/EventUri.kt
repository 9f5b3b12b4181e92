package ru.pelraro.calendar.api.data

/**
 * Класс, содержащий URI события.
 *
 * @property userID ID пользователя.
 * @property calendarID ID календаря, в котором находится событие.
 * @property eventID ID события.
 * @property recurrenceID ID вхождения события. Опционально.
 */
data class EventUri(
    val userID: String,
    val calendarID: String,
    val eventID: String,
    val recurrenceID: String?
)
