/*
 * Maps a stored login error to presenter and view reactions, checking conditions in order so the
 * first matching branch wins.
 */
package com.vk.auth.init.login

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.utils.isNoAvailableValidateWays
import com.vk.registration.funnels.RegistrationFunnel

internal class LoginErrorHandler(
    private val error: Throwable,
    private val presenter: EnterLoginPresenter
) : Function0<Unit> {

    override fun invoke() {
        when {
            // Tested first, so an error with code 104 never reaches the validate-ways branch;
            // throwables that are not API execution errors match no branch and are ignored.
            error is VKApiExecutionException && error.code == 104 -> {
                RegistrationFunnel.onUserNotFound()
                presenter.view?.showIncorrectEmail()
            }
            error is VKApiExecutionException && error.isNoAvailableValidateWays() -> {
                presenter.onNoAvailableFactors()
                presenter.view?.showNoAvailableValidateWaysErrorDialog()
            }
            error is VKApiExecutionException -> presenter.view?.showErrorMessage(error.detailMessage)
        }
    }
}
