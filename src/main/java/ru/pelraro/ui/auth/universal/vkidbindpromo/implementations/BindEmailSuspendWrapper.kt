/*
 * Turns a callback-based bind request into a single suspending call that returns whichever
 * BindEmailResponse the invoker reports.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.CallBackToSuspendWrapper

internal class BindEmailSuspendWrapper : CallBackToSuspendWrapper<BindEmailResponse> {

    override suspend fun invokeWithCallBack(apiInvoker: CallBackToSuspendWrapper.ApiInvoker<BindEmailResponse>): BindEmailResponse {
        return suspendCoroutine { continuation ->
            apiInvoker.doLongAction(object : CallBackToSuspendWrapper.SuspendCallback<BindEmailResponse> {
                override fun onSuccess(value: BindEmailResponse) {
                    continuation.resume(value)
                }

                override fun onError(value: BindEmailResponse) {
                    // Failures resume normally instead of throwing, so callers branch on the
                    // response type; a second callback would throw, and none leaves the caller
                    // suspended.
                    continuation.resume(value)
                }
            })
        }
    }
}
