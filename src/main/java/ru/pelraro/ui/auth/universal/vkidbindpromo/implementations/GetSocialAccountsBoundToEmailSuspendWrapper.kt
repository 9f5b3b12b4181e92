/*
 * Suspends until the given invoker reports the bound-accounts lookup, then returns that
 * GetAccountsListResponse whether it is a Success or a Fail.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.CallBackToSuspendWrapper

internal class GetSocialAccountsBoundToEmailSuspendWrapper : CallBackToSuspendWrapper<GetAccountsListResponse> {
    override suspend fun invokeWithCallBack(apiInvoker: CallBackToSuspendWrapper.ApiInvoker<GetAccountsListResponse>): GetAccountsListResponse =
        suspendCoroutine { continuation ->
            apiInvoker.doLongAction(object : CallBackToSuspendWrapper.SuspendCallback<GetAccountsListResponse> {
                override fun onSuccess(value: GetAccountsListResponse) {
                    continuation.resume(value)
                }

                override fun onError(value: GetAccountsListResponse) {
                    // Fail resumes normally rather than as an exception; the invoker must answer
                    // once, since a second resume throws and no answer leaves the caller
                    // suspended.
                    continuation.resume(value)
                }
            })
        }
}
