/*
 * Implements DeeplinkCreator so that every url yields an empty string as its deeplink.
 */
package ru.pelraro.calendar.navigation

import ru.pelraro.calendar.api.config.CalendarConfig
import ru.pelraro.calendar.api.navigation.DeeplinkCreator

class CalendarDeeplinkCreator(calendarConfig: CalendarConfig = CalendarConfig()) : DeeplinkCreator {
    override fun createDeeplink(url: String) = ""
}
