/*
 * Callback that shows the stored error's detailed text on the presenter's view, flagged as a
 * network error, and does nothing without a view.
 */
package com.vk.auth.verification.otp.method_selector.base

import com.vk.auth.utils.VkAuthErrorsUtils

private class ShowDetailedErrorAction(private val presenter: BaseCheckMethodSelectorPresenter<CheckMethodSelectorContract.CheckView>, private val error: Throwable): () -> Unit{
    override fun invoke() {
        presenter.view?.showCustomError(VkAuthErrorsUtils.getDetailedError(presenter.appContext, error).text, true)
    }
}
