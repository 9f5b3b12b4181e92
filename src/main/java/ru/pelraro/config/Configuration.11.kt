package ru.pelraro.config

import java.util.regex.Pattern

// Nested config holders for calendar notifications, calendar plates (ICS and ML views)
// and calendar to-do settings.
interface Configuration {

    data class CalendarNotificationConfig(
        val mlNotification: NotificationType,
        val reminderNotification: NotificationType,
        val reminderWithCallNotification: NotificationType,
        val actions: Actions
    ) {

        data class Actions(
            val openMessage: Action
        ) {

            data class Action(val isEnabled: Boolean) {}
        }

        data class NotificationType(
            val isEnabled: Boolean,
            val isSnoozeEnabled: Boolean,
            val snoozeDelayMinutes: Int,
            val isLargeIconEnabled: Boolean
        )
    }

    data class CalendarPlatesConfig(
        val ics: ICS,
        val ml: ML
    ) {

        data class ICS(
            val inMailView: InMailView
        ) {

            /**
             * ICS.InMailView and ML.InMailView are distinct types with the same simple name, so
             * each must be qualified by its outer class.
             */
            data class InMailView(
                val isEnabled: Boolean,
                val isNeedHideICSAttach: Boolean,
                val isIntersectingEventsEnabled: Boolean
            )
        }

        data class ML(
            val inMailView: InMailView
        ) {

            data class InMailView(
                val isEnabled: Boolean,
                val notSupportTypes: Set<String>
            )
        }
    }

    /**
     * All fields are private, so nothing outside this class can read them. The data-class equals
     * still covers them, but Pattern does not override equals, so configs with identical regex
     * texts are equal only when they share the same Pattern objects.
     */
    data class CalendarTodoConfig(
        private val isTodoEnabled: Boolean,
        private val portalTodoUrl: String,
        private val isCalendarEnabled: Boolean,
        private val portalCalendarUrl: String,
        private val calendarNewEventUrl: String,
        private val criticalUrlRegexps: List<Pattern>,
        private val portalCriticalUrlRegexps: List<Pattern>,
        private val calendarOfflineMode: CalendarOfflineMode,
        private val portalAuthFailedUrlsRegexps: List<Pattern>,
        private val calendarUrls: List<String>,
        private val isOpenMessageDeeplinkEnabled: Boolean,
        private val isOpenAttachDeeplinkEnabled: Boolean,
        private val isCreateEventFromMessageEnabled: Boolean,
        private val isCreateEventFromThirdPartyAppsEnabled: Boolean,
        private val graphQlApiUrl: String,
        private val graphQlTimeoutInMillis: Long,
        private val authType: String,
        private val calendarForSpecificDayUrl: String,
        private val calendarInvitationsUrl: String
    )

}
