/*
 * Converts the calendar and tasks section of the downloaded configuration into CalendarTodoConfig,
 * copying flags, URLs and timeouts across and turning each URL list into patterns through one
 * PatternsMapper. Each of the four pattern lists is passed with its own name string, and the
 * nested offline-mode block goes through a helper that reuses the same mapper.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration

class DTOCalendarTodoMapper(
    analyticsSender: AnalyticsSender
) : DTOMapper<DTOConfiguration.Config.CalendarTodo, Configuration.CalendarTodoConfig> {

    /**
     * One instance serves all four pattern lists, so every mapToPatterns call reports through the
     * same analytics sender.
     */
    private val patternsMapper = PatternsMapper(analyticsSender)
    override fun mapEntity(from: DTOConfiguration.Config.CalendarTodo): Configuration.CalendarTodoConfig {
        // Arguments are positional, so their order must follow the CalendarTodoConfig constructor
        // exactly. The GraphQL timeout is widened to Long here.
        return Configuration.CalendarTodoConfig(
            from.isTasksEnabled,
            from.portalTasksUrl,
            from.isCalendarEnabled,
            from.portalCalendarUrl,
            from.calendarNewEventUrl,
            patternsMapper.mapToPatterns(from.criticalUrls, "critical_urls"),
            patternsMapper.mapToPatterns(from.portalCriticalUrls, "portal_critical_urls"),
            mapCalendarOfflineMode(from.calendarOfflineMode),
            patternsMapper.mapToPatterns(from.portalAuthFailedUrls, "portal_auth_failed_urls"),
            from.calendarUrls,
            from.isOpenMessageDeeplinkEnabled,
            from.isOpenAttachDeeplinkEnabled,
            from.isCreateEventFromMessageEnabled,
            from.isCreateEventFromThirdPartyAppsEnabled,
            from.graphQlApiUrl,
            from.graphQlTimeoutInMillis.toLong(),
            from.authType,
            from.calendarForSpecificDayUrl,
            from.calendarInvitationsUrl,
        )
    }

    /**
     * Keeps the intercept URLs as they are and converts only the offline critical URLs into
     * patterns.
     */
    private fun mapCalendarOfflineMode(offlineMode: DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode): Configuration.CalendarTodoConfig.CalendarOfflineMode {
        return Configuration.CalendarTodoConfig.CalendarOfflineMode(
            offlineMode.interceptRequestUrls,
            patternsMapper.mapToPatterns(offlineMode.offlineCriticalUrls, "offline_critical_urls")
        )
    }
}
