/*
 * Declares a singleton object with no members or state of its own.
 */
package ru.pelraro.calendar.api.data.parser

object CalendarWebAnalyticsParser
