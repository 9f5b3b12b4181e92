/*
 * Sends the exchanger's bind-email request with the four credentials given at construction and
 * turns its listener events into calls on the generic suspend callback. Its shape fits
 * BindEmailSuspendWrapper, which turns the request into one suspending call; each doLongAction
 * call sends a new request.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.BindEmailToVKIDListener
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.CallBackToSuspendWrapper

internal class CredExchangeInvokerForBindEmail(
    private val accessToken: String,
    private val silentToken: String,
    private val uuid: String,
    private val password: String,
    private val credentialsExchanger: CredentialsExchanger
) : CallBackToSuspendWrapper.ApiInvoker<BindEmailResponse> {

    override fun doLongAction(suspendCallback: CallBackToSuspendWrapper.SuspendCallback<BindEmailResponse>) {
        credentialsExchanger.bindEmailToVkId(
            accessToken,
            silentToken,
            uuid,
            password,
            object : BindEmailToVKIDListener {
                override fun onFail(error: Response.Fail) {
                    // Only the error text of the failure is kept.
                    suspendCallback.onError(BindEmailResponse.Error(error.error))
                }

                override fun onSuccess(data: BindEmailResult.Success) {
                    // errorCode is copied unchanged and may be null, so a success can still carry
                    // a code.
                    suspendCallback.onSuccess(
                        BindEmailResponse.Success(
                            vkAccessToken = data.vkToken,
                            vkId = data.vkId,
                            errorCode = data.errorCode
                        )
                    )
                }
            }
        )
    }
}
