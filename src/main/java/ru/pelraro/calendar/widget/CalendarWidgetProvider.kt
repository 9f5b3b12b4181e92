package ru.pelraro.calendar.widget

/**
 * Adds no members to the shared base; only the class type differs.
 */
class CalendarWidgetProvider : AbstractCalendarWidgetProvider()
