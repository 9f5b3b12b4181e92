/*
 * Hands password generation to MailApi and runs that blocking HTTP call on the IO dispatcher.
 */
package ru.pelraro.ui.auth.universal.registration.implementation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ui.auth.universal.registration.interfaces.LeelooRegistrationInteractor
import ru.pelraro.ui.auth.universal.registration.interfaces.MailApi
import ru.pelraro.ui.auth.universal.registration.network.BaseRequest
import javax.inject.Inject

class LeelooRegistrationInteractorImpl @Inject constructor(
    private val mailApi: MailApi,
) : LeelooRegistrationInteractor {

    /**
     * withContext suspends the caller and returns the MailApi result unchanged.
     */
    override suspend fun generateStrongPassword(locale: String): BaseRequest.ResponseResult = withContext(Dispatchers.IO) {
        mailApi.requestGeneratedPassword(locale)
    }

}
