/*
 * Implements event creation without using the input at all. Every call returns a fresh Error
 * result.
 */
package ru.pelraro.calendar.api.interactors.createEvent

import ru.pelraro.calendar.api.data.CreateEventData
import ru.pelraro.calendar.api.data.CreateEventResult

class CreateEventInteractorImpl : CreateEventInteractor {

    override suspend fun createEvent(input: CreateEventData): CreateEventResult {
        return CreateEventResult.Error()
    }
}
