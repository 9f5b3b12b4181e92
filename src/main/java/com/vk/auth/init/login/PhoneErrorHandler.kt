/*
 * Reacts to a phone-entry error: API code 1000 shows the incorrect-phone message; any other error
 * goes to the presenter as the prebuilt CommonApiError.
 */
package com.vk.auth.init.login

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.core.errors.CommonApiError

internal class PhoneErrorHandler(
    private val error: Throwable,
    private val presenter: EnterLoginPresenter,
    private val commonApiError: CommonApiError
) : Function0<Unit> {

    override fun invoke() {
        when {
            error is VKApiExecutionException && error.code == 1000 -> {
                presenter.view?.showIncorrectPhone()
            }
            else -> presenter.handleError(commonApiError)
        }
    }
}
