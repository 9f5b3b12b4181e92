package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.survey.triggers.CsatTriggersEventsListener

/**
 * Lets code outside Hilt injection fetch the triggers listener from the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CsatTriggersEventsListenerEntryPoint {

    fun csatTriggersEventsListener(): CsatTriggersEventsListener
}
