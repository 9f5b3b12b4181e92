/*
 * Turns a throwable into a detailed error message through the delegate's context and toasts that
 * message's text on the delegate's view.
 */
package com.vk.auth.external

import com.vk.auth.utils.VkAuthErrorsUtils

internal class ShowErrorToastAction(
    private val delegate: VkExternalAuthDelegate,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() {
        val message = VkAuthErrorsUtils.getDetailedError(delegate.context, error)
        delegate.view.showErrorToast(message.text)
    }

}
