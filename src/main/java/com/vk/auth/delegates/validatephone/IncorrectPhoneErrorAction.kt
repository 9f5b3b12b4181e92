/*
 * Deferred action that, when invoked, shows the error on the delegate's view as an incorrect-phone
 * error.
 */
package com.vk.auth.delegates.validatephone

import com.vk.auth.utils.VkAuthErrorsUtils

internal class IncorrectPhoneErrorAction(
    private val delegate: VkValidatePhoneDelegate,
    private val error: VkAuthErrorsUtils.VkError
) : () -> Unit {
    override fun invoke() = delegate.view.showIncorrectPhoneError(error)
}
