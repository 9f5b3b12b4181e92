/*
 * Deferred action that shows the captured message as an error toast on the presenter's view.
 */
package com.vk.auth.ui.fastlogin

internal class ErrorToastAction(
    private val presenter: VkFastLoginPresenter,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        presenter.view.showErrorToast(message)
    }
}
