package ru.pelraro.config

import java.util.regex.Pattern

/**
 * Serves here as a namespace for the nested config type.
 */
interface Configuration {

    /**
     * Generated equals, hashCode and copy cover every field. Pattern keeps identity equality, so
     * two configs built from the same regex strings compare equal only when they share the same
     * Pattern instances.
     */
    data class CalendarTodoConfig(
        val isTodoEnabled: Boolean,
        val portalTodoUrl: String,
        val isCalendarEnabled: Boolean,
        val portalCalendarUrl: String,
        val calendarNewEventUrl: String,
        val criticalUrlRegexps: List<Pattern>,
        val portalCriticalUrlRegexps: List<Pattern>,
        val calendarOfflineMode: CalendarOfflineMode,
        val portalAuthFailedUrlsRegexps: List<Pattern>,
        val calendarUrls: List<String>,
        /**
         * Включено ли открытие письма по deeplink
         */
        val isOpenMessageDeeplinkEnabled: Boolean,
        /**
         * Включено ли открытие вложения по deeplink
         */
        val isOpenAttachDeeplinkEnabled: Boolean,
        /**
         * Создавать ли событие из письма
         */
        val isCreateEventFromMessageEnabled: Boolean,
        /**
         * Создавать ли событие из сторонних приложений
         */
        val isCreateEventFromThirdPartyAppsEnabled: Boolean,
        val graphQlApiUrl: String,
        val graphQlTimeoutInMillis: Long,
        /**
         * Calendar authorization type.
         */
        val authType: String,
        /**
         * Calendar day url. Navigate to specific day page in calendar
         */
        val calendarForSpecificDayUrl: String,
        val calendarInvitationsUrl: String,
    )
}
