/*
 * Defines one suspending call that turns event input data into a creation result.
 */
package ru.pelraro.calendar.api.interactors.createEvent

import ru.pelraro.calendar.api.data.CreateEventData
import ru.pelraro.calendar.api.data.CreateEventResult

interface CreateEventInteractor {
    suspend fun createEvent(input: CreateEventData): CreateEventResult
}
