/*
 * Shows the server's message on the presenter's view only when the error is a VK API execution
 * error flagged as having a localized message, and otherwise does nothing.
 */
package com.vk.auth.entername

import com.vk.api.sdk.exceptions.VKApiExecutionException

internal class ServerErrorLambda(
    private val error: Throwable,
    private val presenter: EnterProfilePresenter
) : () -> Unit {
    override fun invoke() {
        if (error is VKApiExecutionException) {
            if (error.hasLocalizedMessage) {
                presenter.view?.showError(EnterProfileContract.ServerErrorType(error.detailMessage))
            }
        }
    }
}
