package ru.pelraro.config

import ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoModel
import java.util.regex.Pattern

interface Configuration {

    class CalendarTodoConfig(
        val criticalUrlRegexps: List<Pattern>
    ) {
        /**
         * Pattern does not override equals, so two of these compare equal only when they share the
         * same Pattern instances.
         */
        data class CalendarOfflineMode(
            val interceptRequestUrls: List<String>,
            val criticalUrlRegexps: List<Pattern>
        )
    }

    data class CalendarWidgetConfig(
        val agenda: Agenda,
        val currentDay: CurrentDay
    ) {
        data class Agenda(
            val isWidgetEnabled: Boolean,
            val updateOnHideApp: Boolean,
            val daysCountToSearch: Int,
            val daysCountToShow: Int,
            val eventsCountToShow: Int,
            val retryCount: Int,
            val timeoutSeconds: Int,
            val promoConfig: Promo,
            val birthdaysConfig: SystemContactsBirthdays,
            val isAnalyticsLimited: Boolean,
            val updateDelayThreshold: Int,
            val eventTitleMaxLines: Int,
            val eventDescriptionMaxLines: Int,
            val isPartiallyUpdateEnabled: Boolean
        ) {
            data class Promo(val isEnabled: Boolean, private val type: Int) {
                /**
                 * Not stored: every read of model calls CalendarWidgetPromoModel.create(type)
                 * again. The type stays private, so callers reach it only through model, but it
                 * still counts in equals.
                 */
                val model get() = CalendarWidgetPromoModel.create(type)
            }
        }
    }
}
