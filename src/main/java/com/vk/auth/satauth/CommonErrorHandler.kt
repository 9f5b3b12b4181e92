/*
 * Handles a CommonApiError by handing show an ErrorDisplayAction built from its error, then
 * reports that error through the callback's onError.
 */
package com.vk.auth.satauth

import com.vk.superapp.core.errors.CommonApiError

internal class CommonErrorHandler(
    private val callback: VkSatAuthenticatorDelegate.AuthCallbackAdapter,
    private val delegate: VkSatAuthenticatorDelegate
) : Function1<CommonApiError, Unit> {
    override fun invoke(commonError: CommonApiError) {
        commonError.show(action = ErrorDisplayAction(commonError.error, delegate))
        callback.onError(commonError.error)
    }
}
