/*
 * Supplies the calendar configuration on demand: each call reads the calendar DTO from the
 * configuration and maps it with a new mapper.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTOCalendarMapper
import ru.pelraro.mailapp.AnalyticsSender

internal class CalendarConfigProvider(
    private val analyticsSender: AnalyticsSender,
    private val configuration: MailAppConfiguration,
) : Function0<Configuration.CalendarConfig> {

    override fun invoke(): Configuration.CalendarConfig = configuration.config.calendar
        .let { DTOCalendarMapper(analyticsSender).mapEntity(it) }
}
