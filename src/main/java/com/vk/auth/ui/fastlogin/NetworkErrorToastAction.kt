/*
 * Deferred action that shows the captured network error message as a toast, the same way
 * ErrorToastAction does.
 */
package com.vk.auth.ui.fastlogin

internal class NetworkErrorToastAction(
    private val presenter: VkFastLoginPresenter,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        presenter.view.showErrorToast(message)
    }
}
