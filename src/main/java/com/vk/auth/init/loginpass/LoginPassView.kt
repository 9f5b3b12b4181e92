package com.vk.auth.init.loginpass

import com.vk.auth.base.AuthView
import com.vk.auth.oauth.VkOAuthService

/** The screen of a sign-in by login and password, with the other services to sign in with. */
interface LoginPassView : AuthView {
    fun fillLoginAndPassword(login: String, password: String)
    fun setLoginButtonLocked(locked: Boolean)
    fun showIncorrectLoginError()
    fun showLoginKeyboard()
    fun setOAuthServices(services: List<VkOAuthService>)
    fun setOAuthVisible(visible: Boolean)

    /** Asks whether to sign in with saved credentials; exactly one of the actions runs. */
    fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit, onDenyOrCancelAction: () -> Unit)
}
