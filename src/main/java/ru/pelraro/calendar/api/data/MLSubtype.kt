/*
 * Fixed set of subtypes; NULL is an ordinary constant, not a Kotlin null.
 */
package ru.pelraro.calendar.api.data

enum class MLSubtype {
    CINEMA,
    WEBINAR,
    FLIGHT,
    TRAIN,
    BUS,
    BLABLACAR,
    WITHOUT_REMINDERS,
    DELIVERY,
    OZON,
    LONG_KEEPING,
    SHORT_KEEPING,
    WEEK_KEEPING,
    WITHOUT_CANCEL,
    NULL
}
