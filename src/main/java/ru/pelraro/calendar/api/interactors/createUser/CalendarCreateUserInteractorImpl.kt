/*
 * Implements user creation by returning a new Error result on every call.
 */
package ru.pelraro.calendar.api.interactors.createUser

import ru.pelraro.calendar.api.data.CreateUserResult

class CalendarCreateUserInteractorImpl : CalendarCreateUserInteractor {
    override suspend fun createUser(): CreateUserResult {
        return CreateUserResult.Error()
    }
}
