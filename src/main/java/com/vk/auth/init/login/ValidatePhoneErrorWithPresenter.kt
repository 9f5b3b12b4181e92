/*
 * Binds a presenter and API error into a callback that forwards them to the validate-phone error
 * handler.
 */
package com.vk.auth.init.login

import com.vk.superapp.core.errors.CommonApiError

internal class ValidatePhoneErrorWithPresenter(
    private val presenter: EnterLoginPresenter,
    private val error: CommonApiError
) : Function0<Unit> {

    override fun invoke() {
        presenter.onValidatePhoneError(error)
    }
}
