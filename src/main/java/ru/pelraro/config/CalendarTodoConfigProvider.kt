/*
 * Each call re-reads the calendarTodo DTO from the configuration and maps it through a new
 * analytics-aware mapper, keeping nothing between calls.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTOCalendarTodoMapper
import ru.pelraro.mailapp.AnalyticsSender

internal class CalendarTodoConfigProvider(
    private val analyticsSender: AnalyticsSender,
    private val configuration: MailAppConfiguration,
) : Function0<Configuration.CalendarTodoConfig> {

    override fun invoke(): Configuration.CalendarTodoConfig = configuration.config.calendarTodo
        .let { DTOCalendarTodoMapper(analyticsSender).mapEntity(it) }
}
