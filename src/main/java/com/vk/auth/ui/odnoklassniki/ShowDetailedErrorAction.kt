/*
 * Zero-argument callback that, when invoked, shows the presenter's view a detailed message for the
 * stored error.
 */
package com.vk.auth.ui.odnoklassniki

import com.vk.auth.utils.VkAuthErrorsUtils

internal class ShowDetailedErrorAction(
    private val presenter: OdnoklassnikiToVkcPresenter,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        presenter.view.showError(VkAuthErrorsUtils.getDetailedError(presenter.context, error))
    }
}
