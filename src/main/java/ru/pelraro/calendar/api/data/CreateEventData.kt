package ru.pelraro.calendar.api.data

import java.util.Locale
import java.util.UUID

/**
 * Данные для создания события.
 *
 * @property uid UUID события.
 * @property title Название события.
 * @property from Дата начала события.
 * @property to Дата окончания события.
 * @property description Описание события.
 * @property reminders Список напоминаний к событию.
 */
data class CreateEventData(
    val uid: String = UUID.randomUUID().toString().uppercase(Locale.ROOT),
    val title: String,
    val from: String,
    val to: String,
    val description: String = "",
    val reminders: List<Reminder>? = null,
)
