/*
 * Singleton object that declares no members, fields or behavior at all.
 */
package ru.pelraro.calendar.api

object CalendarContract
