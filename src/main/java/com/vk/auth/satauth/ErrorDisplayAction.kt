/*
 * Shows the given error on the delegate's view, first turning it into a detailed error with the
 * app context.
 */
package com.vk.auth.satauth

import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.VkAuthErrorsUtils

internal class ErrorDisplayAction(
    private val error: Throwable?,
    private val delegate: VkSatAuthenticatorDelegate,
) : Function0<Unit> {
    override fun invoke() {
        delegate.view.showError(VkAuthErrorsUtils.getDetailedError(VkClientAuthLib.appContext, error))
    }
}
