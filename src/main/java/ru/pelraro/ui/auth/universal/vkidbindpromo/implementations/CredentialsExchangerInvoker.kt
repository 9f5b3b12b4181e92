/*
 * Asks the exchanger which social accounts are bound to an email, using the given access token,
 * and reports the result through the generic suspend callback as a GetAccountsListResponse.
 * SocialBindInfoProviderImpl pairs it with GetSocialAccountsBoundToEmailSuspendWrapper to await
 * the answer.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.GetEmailBindsListener
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.CallBackToSuspendWrapper

internal class CredentialsExchangerInvoker(
    private val credentialsExchanger: CredentialsExchanger,
    private val accessToken: String,
    private val email: String
) : CallBackToSuspendWrapper.ApiInvoker<GetAccountsListResponse> {
    override fun doLongAction(suspendCallback: CallBackToSuspendWrapper.SuspendCallback<GetAccountsListResponse>) {
        credentialsExchanger.getEmailBinds(
            accessToken,
            email,
            object : GetEmailBindsListener {
                override fun onFail(error: String) {
                    // Failure text is wrapped, not thrown, so the waiting coroutine resumes with a
                    // Fail.
                    suspendCallback.onError(GetAccountsListResponse.Fail(error))
                }

                override fun onSuccess(listOfAccounts: List<SocialAccount>) {
                    suspendCallback.onSuccess(GetAccountsListResponse.Success(listOfAccounts))
                }
            }
        )
    }
}
