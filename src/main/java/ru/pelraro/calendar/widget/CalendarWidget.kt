/*
 * Declares a singleton object with no members.
 */
package ru.pelraro.calendar.widget

object CalendarWidget
