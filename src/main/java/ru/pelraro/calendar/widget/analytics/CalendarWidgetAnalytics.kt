/*
 * Contract for reporting the widget type and which widget kinds are installed.
 */
package ru.pelraro.calendar.widget.analytics

interface CalendarWidgetAnalytics {

    fun trackWidgetState(
        type: Int,
        isAgendaCalendarWidgetInstalled: Boolean,
        isCurrentDayWidgetInstalled: Boolean
    )

}
