/*
 * Defines one suspending call that yields a user-creation result.
 */
package ru.pelraro.calendar.api.interactors.createUser

import ru.pelraro.calendar.api.data.CreateUserResult

interface CalendarCreateUserInteractor {
    suspend fun createUser(): CreateUserResult
}
