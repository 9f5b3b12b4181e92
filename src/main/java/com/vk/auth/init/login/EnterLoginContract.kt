package com.vk.auth.init.login

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService

/** The first screen of a sign-in: the login (phone or e-mail) and the services to sign in with. */
interface EnterLoginContract {

    interface View : AuthView {
        fun setLogin(login: String)
        fun setOAuthServices(services: List<VkOAuthService>)
        fun showLoginKeyboard()
        fun showLoginEmptyError()
        fun hideIncorrectLogin()
        fun showIncorrectPhone()
        fun showIncorrectEmail()
        fun showInputError(message: String)
        fun showNoAvailableValidateWaysErrorDialog()

        /** Asks whether to sign in with saved credentials; exactly one of the actions runs. */
        fun showUserConfirmCredentialDialog(onPositive: () -> Unit, onNegative: () -> Unit)
    }

    interface Presenter : AuthPresenter<View> {
        /** The login typed so far. */
        var login: String

        fun isTestAnonToggleEnabled(): Boolean
        fun onLoginClicked()
        fun onSignUpClicked()
        fun onRestoreOpen()
        fun onOauthClick(service: VkOAuthService)
        fun onLogoClick()
        fun onCreateEduProfileClicked()
    }
}
