package ru.pelraro.portal.kit.config

import ru.pelraro.calendar.api.config.CalendarConfig

class CalendarConfigFactory {

    fun createCalendarConfig(
        calendarConfiguration: PortalMailAppConfiguration.CalendarConfiguration,
        generalConfiguration: PortalMailAppConfiguration.GeneralConfiguration
    ): CalendarConfig {
        // Builds a new CalendarConfig on every call, with the configured universal-link routing.
        return CalendarConfig(universalLinkRoutingConfig = calendarConfiguration.universalLinkRoutingConfig)
    }
}
