/*
 * Implements CalendarWidgetAnalytics by discarding every trackWidgetState call, so nothing is
 * recorded.
 */
package ru.pelraro.calendar.widget.analytics

class StubCalendarWidgetAnalytics : CalendarWidgetAnalytics {

    override fun trackWidgetState(
        type: Int,
        isAgendaCalendarWidgetInstalled: Boolean,
        isCurrentDayWidgetInstalled: Boolean
    ) {}

}
