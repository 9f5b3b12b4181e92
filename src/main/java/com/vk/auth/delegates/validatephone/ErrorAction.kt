/*
 * Deferred action that, when invoked, shows the given detailed error through the delegate's view.
 */
package com.vk.auth.delegates.validatephone

import com.vk.auth.utils.VkAuthErrorsUtils

internal class ErrorAction(
    private val delegate: VkValidatePhoneDelegate,
    private val error: VkAuthErrorsUtils.VkError
): () -> Unit {
    override fun invoke() = delegate.view.showError(error)
}
