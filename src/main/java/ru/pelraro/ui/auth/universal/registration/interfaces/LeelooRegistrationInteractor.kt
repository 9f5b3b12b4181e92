/*
 * Domain entry point that the registration screen uses to get a generated password.
 */
package ru.pelraro.ui.auth.universal.registration.interfaces

import ru.pelraro.ui.auth.universal.registration.network.BaseRequest

interface LeelooRegistrationInteractor {

    suspend fun generateStrongPassword(locale: String): BaseRequest.ResponseResult

}
