package com.vk.auth.ui.password.askpassword

import com.vk.auth.utils.VkAuthErrorsUtils

/** Shows [error] as the screen's error text once the error handler runs this action. */
internal class ErrorDialogAction(
    private val error: Throwable?,
    private val presenter: VkAskPasswordPresenter,
) : () -> Unit {
    override fun invoke() {
        presenter.view.showError(VkAuthErrorsUtils.getDetailedError(presenter.context, error).errorMessage)
    }
}
