/*
 * Drives the existing-profile screen for both fragment variants: holds the typed password, keeps
 * the login button's lock and error state in sync with it, and starts authentication. onLoginClick
 * picks direct auth or login-and-password auth depending on the password and canSkipPassword, and
 * failures are shown through the view's error method.
 */
package com.vk.auth.existingprofile

import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.restore.RestoreNavValue
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.states.VkAuthState

internal class ExistingProfilePresenter(data: VkExistingProfileScreenData) : BasePasswordAuthPresenter<ExistingProfileView>() {
    override val authScreen = AuthStatSender.Screen.EXISTING_PROFILE

    private val login = data.login
    /**
     * Every assignment hides the error and locks the login button while a required password is
     * empty.
     */
    var password: String = ""
        set(value) {
            field = value
            view?.hideIncorrectLoginError()
            view?.setLoginButtonLocked(askPassword && field.isEmpty())
        }
    private val askPassword = data.askPassword
    private val authProfileInfo = data.authProfileInfo
    private val canSkipPassword = data.canSkipPassword

    fun onLoginClick() {
        RegistrationFunnel.onOpenAccount()

        val authState: VkAuthState
        val source: SilentAuthSource
        val signUpSid = signUpData.signUpSid

        // A blank password such as "  " uses direct auth only when skipping is allowed; otherwise
        // even a blank password is sent with the login.
        if (password.isBlank() && canSkipPassword) {
            authState = VkAuthState.forDirectAuth(
                sid = signUpSid,
                login = login,
                forceLogin = true
            )
            source = SilentAuthSource.BY_PHONE
        } else {
            authState = VkAuthState.byUsernamePassword(login, password, signUpSid)
            source = SilentAuthSource.BY_LOGIN
        }
        // The meta info is copied with the chosen silent-auth source, and the error callback shows
        // the failure text on the view.
        doAuth(authState, BasePasswordPresenterAuthObserver(), signUpData.initialAuthMetaInfo.copy(silentAuthSource = source)) {
            view?.showIncorrectLoginError(it)
        }
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError(getString(R.string.vk_auth_incorrect_login_message))
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(RestoreReason.ForgetPassword(login, signUpData.signUpSid, RestoreNavValue.REG_SCREEN))
    }

    fun onNotMyAccountClick() {
        RegistrationFunnel.onNoUserAccountTap()
        val signUpSid = signUpData.signUpSid
        // The statistics event is sent only when a sign-up sid exists; the strategy call below
        // runs either way.
        if (signUpSid != null) {
            statSender.onNotMyAccountClick(signUpSid)
        }
        signUpStrategy.onNotMyAccountClickInternal(authProfileInfo, login, authActionsDelegate)
    }

    override fun attachView(view: ExistingProfileView) {
        super.attachView(view)
        // A forced password replaces the typed one through the setter, which already updates the
        // view here because super.attachView has run.
        signUpData.forcedPassword?.let { password = it }
        this.view?.fillLoginAndPassword(login, password)
        // Repeated here so the error and button lock are also set when no forced password was
        // given.
        this.view?.hideIncorrectLoginError()
        this.view?.setLoginButtonLocked(askPassword && password.isEmpty())
    }
}
