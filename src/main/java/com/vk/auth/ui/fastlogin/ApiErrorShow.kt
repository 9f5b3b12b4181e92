package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthErrorsUtils

/** A login the server turned down: its message is shown at the login input. */
internal class ApiErrorShow(
    private val presenter: VkFastLoginPresenter,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() {
        presenter.view.showInputError(VkAuthErrorsUtils.getDetailedError(presenter.context, error).text)
    }
}
