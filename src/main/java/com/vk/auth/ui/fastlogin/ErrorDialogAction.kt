/*
 * Deferred action that shows the captured message and title resource as an error dialog on the
 * presenter's view.
 */
package com.vk.auth.ui.fastlogin

internal class ErrorDialogAction(
    private val presenter: VkFastLoginPresenter,
    private val message: String,
    private val titleResId: Int
) : () -> Unit {

    override fun invoke() {
        presenter.view.showErrorDialog(message, titleResId)
    }
}
