/*
 * Adapts CalendarWidgetAnalytics onto MailAppAnalytics, so each widget-state report is forwarded
 * unchanged as a calendar widget set-up error event.
 */
package ru.pelraro.calendar.widget

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.widget.analytics.CalendarWidgetAnalytics

class CalendarWidgetAnalyticsImpl(
    private val analytics: MailAppAnalytics,
    @Suppress("UNUSED") private val isAnalyticsLimited: Boolean
) : CalendarWidgetAnalytics {
    /**
     * The type and both installed flags are passed through as they arrive, with no mapping or
     * filtering.
     */
    override fun trackWidgetState(type: Int, isAgendaCalendarWidgetInstalled: Boolean, isCurrentDayWidgetInstalled: Boolean) {
        analytics.onCalendarWidgetSetUpError(type, isAgendaCalendarWidgetInstalled, isCurrentDayWidgetInstalled)
    }
}
