/*
 * Adds no members to AbstractCalendarWidgetProvider and is a separate concrete provider class.
 */
package ru.pelraro.calendar.widget

class CalendarCurrentDayWidgetProvider : AbstractCalendarWidgetProvider()
