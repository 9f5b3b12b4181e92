package ru.pelraro.portal.kit.config

import ru.pelraro.calendar.api.config.CalendarConfig

class CalendarConfigFactory {

    fun createCalendarConfig(
        calendarConfiguration: PortalMailAppConfiguration.CalendarConfiguration,
        generalConfiguration: PortalMailAppConfiguration.GeneralConfiguration
    ): CalendarConfig {
        // Builds a new default CalendarConfig on every call.
        return CalendarConfig()
    }
}
