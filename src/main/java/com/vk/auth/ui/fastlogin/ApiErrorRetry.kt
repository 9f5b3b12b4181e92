package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthErrorsUtils

/** A login check that failed for the connection: told in a toast; Continue tries again. */
internal class ApiErrorRetry(
    private val presenter: VkFastLoginPresenter,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() {
        presenter.view.showErrorToast(VkAuthErrorsUtils.getDetailedError(presenter.context, error).text)
    }
}
