package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthErrorsUtils

/** Shows why the countries for the chooser could not be loaded. */
internal class CountryErrorShow(
    private val presenter: VkFastLoginPresenter,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        val vkError = VkAuthErrorsUtils.getDetailedError(presenter.context, error)
        presenter.view.showErrorToast(vkError.text)
    }
}
