package ru.pelraro.calendar.api.navigation

import ru.pelraro.calendar.api.CongratulationContract
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.portal.app.adapter.Feature

/**
 * Both showCongratulation parameters accept null, so implementations must handle missing values.
 */
interface CalendarFeature : Feature {

    /**
     * Открыть страничку создания события
     */
    fun openCreateEvent(eventData: CreateEventData)

    /**
     * Показать поздравление
     */
    fun showCongratulation(type: CongratulationContract.Type?, userName: String?)

    /**
     * Dialog counterpart of openCreateEvent, taking the same CreateEventData.
     */
    fun openCreateEventDialog(eventData: CreateEventData)

    /**
     * Same screen as openCreateEvent, under the name most callers use.
     */
    fun createEvent(eventData: CreateEventData) = openCreateEvent(eventData)

    /**
     * Same as showCongratulation, under the name the address book uses.
     */
    fun openCongratulationScreen(type: CongratulationContract.Type?, userName: String?) =
        showCongratulation(type, userName)
}
