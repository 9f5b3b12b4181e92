package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthErrorsUtils

/**
 * The e-mail check failed: a connection failure is told in a toast, a server answer in a dialog;
 * Continue tries again.
 */
internal class EmailErrorRetry(
    private val presenter: VkFastLoginPresenter,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() {
        val vkError = VkAuthErrorsUtils.getDetailedError(presenter.context, error)
        if (vkError.isToast()) {
            presenter.view.showErrorToast(vkError.text)
        } else {
            presenter.view.showErrorDialog(vkError.text)
        }
    }
}
