/*
 * Action called for common password-check errors: on invoke it picks a message by the API error
 * code and shows it on the presenter's view, reading strings through the presenter's context.
 */
package com.vk.auth.ui.checkaccess

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R

internal class WrongPasswordErrorAction(
    private val error: Throwable,
    private val presenter: PasswordCheckPresenter
) : () -> Unit {

    override fun invoke() {
        // API error code 15 is reported when the entered password does not match
        val errorMessage = if (error is VKApiExecutionException && error.code == 15) {
            presenter.context.getString(R.string.vk_connect_ask_password_wrong_pass)
        } else {
            presenter.context.getString(R.string.vk_auth_load_network_error)
        }
        presenter.view.showError(errorMessage)
    }
}
