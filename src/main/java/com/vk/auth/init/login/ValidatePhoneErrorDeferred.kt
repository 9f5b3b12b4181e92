/*
 * Defers the presenter's validate-phone error handling into a no-argument callback holding the
 * error.
 */
package com.vk.auth.init.login

import com.vk.superapp.core.errors.CommonApiError

internal class ValidatePhoneErrorDeferred(
    private val presenter: EnterLoginPresenter,
    private val error: CommonApiError
) : Function0<Unit> {

    override fun invoke() {
        presenter.onValidatePhoneError(error)
    }
}
