/*
 * Builds the calendar widget configuration from the whole downloaded config, producing one Agenda
 * block and one CurrentDay block. Each block copies its own widget settings by named arguments and
 * takes isAnalyticsLimited from the same top-level analytics flag. Birthday settings go through
 * two overloads of mapBirthdaysConfig, one for each source type, and both produce the same
 * SystemContactsBirthdays shape. Kotlin picks the overload from the argument's static type. The
 * promo block is mapped only for the agenda.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * This takes the whole Config, not only calendarWidgetConfig, because isAnalyticsLimited comes from
 * the top-level needSendAnalytics flag.
 */
class DTOCalendarWidgetConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.CalendarWidgetConfig> {
    /**
     * Copies the promo's enabled flag and type positionally. Only the agenda path calls this,
     * since the current-day source has no promo.
     */
    private fun mapPromoConfig(
        it: DTOConfiguration.Config.CalendarWidgetConfig.Agenda.PromoConfig
    ) = Configuration.CalendarWidgetConfig.Agenda.Promo(
        it.isEnabled,
        it.type
    )

    /**
     * Reads only calendarWidgetConfig.agenda plus the top-level flag. For example,
     * needSendAnalytics = true yields isAnalyticsLimited = false.
     */
    private fun mapBaseWidgetConfig(from: DTOConfiguration.Config): Configuration.CalendarWidgetConfig.Agenda {
        val agendaConfig = from.calendarWidgetConfig.agenda
        // isAnalyticsLimited is the inverse of needSendAnalytics. Timeout is in seconds, as the
        // source field name says.
        return Configuration.CalendarWidgetConfig.Agenda(
            isWidgetEnabled = agendaConfig.isEnabled,
            updateOnHideApp = agendaConfig.isUpdateOnHideApp,
            daysCountToSearch = agendaConfig.daysCountToSearch,
            daysCountToShow = agendaConfig.daysCountToShow,
            eventsCountToShow = agendaConfig.eventsCountToShow,
            retryCount = agendaConfig.retryCount,
            timeoutSeconds = agendaConfig.timeoutSeconds,
            promoConfig = mapPromoConfig(agendaConfig.promoConfig),
            birthdaysConfig = mapBirthdaysConfig(agendaConfig.agendaSystemContactsBirthdays),
            isAnalyticsLimited = !from.isNeedSendAnalytics,
            updateDelayThreshold = agendaConfig.updateDelayThreshold,
            eventTitleMaxLines = agendaConfig.eventTitleMaxLines,
            eventDescriptionMaxLines = agendaConfig.eventDescriptionMaxLines,
            isPartiallyUpdateEnabled = agendaConfig.isPartiallyUpdateEnabled
        )
    }

    /**
     * Reads calendarWidgetConfig.currentDay, and its birthdays block resolves to the CurrentDay
     * overload of mapBirthdaysConfig.
     */
    private fun mapCurrentDayWidgetConfig(
        from: DTOConfiguration.Config
    ): Configuration.CalendarWidgetConfig.CurrentDay {
        val currentDayConfig = from.calendarWidgetConfig.currentDay
        // CurrentDay has no daysCountToShow and no promo, unlike Agenda. It shares the same
        // inverted isAnalyticsLimited flag.
        return Configuration.CalendarWidgetConfig.CurrentDay(
            isWidgetEnabled = currentDayConfig.isEnabled,
            updateOnHideApp = currentDayConfig.isUpdateOnHideApp,
            daysCountToSearch = currentDayConfig.daysCountToSearch,
            eventsCountToShow = currentDayConfig.eventsCountToShow,
            retryCount = currentDayConfig.retryCount,
            timeoutSeconds = currentDayConfig.timeoutSeconds,
            birthdaysConfig = mapBirthdaysConfig(currentDayConfig.currentDaySystemContactsBirthdays),
            isAnalyticsLimited = !from.isNeedSendAnalytics,
            updateDelayThreshold = currentDayConfig.updateDelayThreshold,
            eventTitleMaxLines = currentDayConfig.eventTitleMaxLines,
            eventDescriptionMaxLines = currentDayConfig.eventDescriptionMaxLines,
            isPartiallyUpdateEnabled = currentDayConfig.isPartiallyUpdateEnabled,
        )
    }

    /**
     * Agenda overload: the congratulation-screen flag comes from agendaOpenCongratulationScreen,
     * and maxCount is passed through with no bounds check here.
     */
    private fun mapBirthdaysConfig(
        from: DTOConfiguration.Config.CalendarWidgetConfig.Agenda.AgendaSystemContactsBirthdays
    ) = Configuration.CalendarWidgetConfig.SystemContactsBirthdays(
        isEnabled = from.isEnabled,
        maxCount = from.maxCount,
        openCongratulationScreen = Configuration.CalendarWidgetConfig.SystemContactsBirthdays.OpenCongratulationScreen(
            isEnabled = from.agendaOpenCongratulationScreen.isEnabled
        )
    )

    /**
     * The target is the same as in the agenda overload; only the source type and the
     * congratulation-screen field name differ. A change to SystemContactsBirthdays therefore has
     * to be made in both overloads.
     */
    private fun mapBirthdaysConfig(
        from: DTOConfiguration.Config.CalendarWidgetConfig.CurrentDay.CurrentDaySystemContactsBirthdays
    ) = Configuration.CalendarWidgetConfig.SystemContactsBirthdays(
        isEnabled = from.isEnabled,
        maxCount = from.maxCount,
        openCongratulationScreen = Configuration.CalendarWidgetConfig.SystemContactsBirthdays.OpenCongratulationScreen(
            isEnabled = from.currentDayOpenCongratulationScreen.isEnabled
        )
    )

    /**
     * Agenda and currentDay read from the same Config, so they always get the same isAnalyticsLimited
     * value.
     */
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.CalendarWidgetConfig {
        // The two blocks are built independently from the same input, and neither call depends on
        // the other's result.
        return Configuration.CalendarWidgetConfig(
            agenda = mapBaseWidgetConfig(from),
            currentDay = mapCurrentDayWidgetConfig(from)
        )
    }
}
