package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

import ru.pelraro.survey.triggers.CsatTriggersEventsListener

/**
 * Lets code outside Hilt injection fetch the triggers listener from an activity component.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface CsatTriggersEventsListenerEntryPoint {

    fun csatTriggersEventsListener(): CsatTriggersEventsListener
}
