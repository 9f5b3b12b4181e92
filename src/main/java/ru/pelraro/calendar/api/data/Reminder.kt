package ru.pelraro.calendar.api.data

/**
 * Напоминание к событию календаря.
 *
 * @param type Тип напоминания.
 * @param intervalInSeconds Интервал напоминания в секундах.
 */
data class Reminder(
    val type: String,
    val intervalInSeconds: Long
)
