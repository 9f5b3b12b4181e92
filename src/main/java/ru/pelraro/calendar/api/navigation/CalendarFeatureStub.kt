/*
 * Provides an open implementation of the calendar navigation feature in which all three abstract
 * calls do nothing.
 */
package ru.pelraro.calendar.api.navigation

import ru.pelraro.calendar.api.CongratulationContract
import ru.pelraro.calendar.api.CreateEventData

/**
 * Subclasses can override single calls while the rest stay no-ops.
 */
open class CalendarFeatureStub : CalendarFeature {
    override fun openCreateEvent(eventData: CreateEventData) = Unit

    override fun showCongratulation(type: CongratulationContract.Type?, userName: String?) = Unit

    override fun openCreateEventDialog(eventData: CreateEventData) = Unit
}
