/*
 * Drives a login-and-password screen: it keeps the typed login and password, locks the login
 * button while either is blank, and signs in with them through the base presenter's doAuth. On the
 * first attachView it asks the credentials loader to show a saved-credentials selector. The chosen
 * credentials come back through onActivityResult under one of two request codes: one asks the user
 * to confirm in a dialog before signing in, and the other signs in at once. When the selector is
 * cancelled or fails, the login keyboard is opened only if no OAuth services are offered.
 */
package com.vk.auth.init.loginpass

import android.app.Activity
import android.content.Intent
import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.restore.RestoreNavValue
import com.vk.auth.restore.RestoreReason
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.utils.VKCLogger

class EnterLoginPasswordPresenter(
    private val credentialsLoader: VkCredentialsManager.Loader?
) : BasePasswordAuthPresenter<LoginPassView>() {

    var login: String = ""
        set(value) {
            field = value
            // fill = false recomputes only the button lock and leaves the view's text as the user
            // typed it.
            updateLoginFields(fill = false)
        }

    var password: String = ""
        set(value) {
            field = value
            updateLoginFields(fill = false)
        }

    /**
     * Makes sure the selector is requested at most once per presenter, even though attachView runs
     * again for every newly attached view.
     */
    private var credentialsSelectorShown = false

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.LOGIN_PASSWORD

    /**
     * Returns true for the two credentials codes handled here; any other code goes to the base
     * presenter, and its answer is returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            // Credentials from this code are not used directly; the user must first confirm them
            // in a dialog.
            RC_SAVE_SUGGESTION_REQUEST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val credentials = credentialsLoader?.extractCredentialsFromActivityResult(data)
                    if (credentials != null) {
                        askUserForCredentials(credentials)
                    }
                } else {
                    RegistrationFunnel.onSmartLockUseCanceled()
                    // A non-OK result or missing data counts as a cancelled suggestion.
                    if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
                        view?.showLoginKeyboard()
                    }
                }
            }

            RC_LOAD_SUGGESTION_REQUEST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val credentials = credentialsLoader?.extractCredentialsFromActivityResult(data)
                    if (credentials != null) {
                        useCredentials(credentials)
                    }
                } else {
                    RegistrationFunnel.onSmartLockUseCanceled()
                    if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
                        view?.showLoginKeyboard()
                    }
                }
            }

            else -> return super.onActivityResult(requestCode, resultCode, data)
        }
        return true
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(
            RestoreReason.ForgetPassword(
                login = login,
                sid = null,
                navValue = RestoreNavValue.LOGIN_PASSWORD_SCREEN
            )
        )

        statSender.onClick(authScreen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.FORGOT_PASSWORD_BUTTON)
    }

    /**
     * OAuth buttons are shown while the keyboard is closed and hidden while it is open.
     */
    fun onKeyboardClose() {
        view?.setOAuthVisible(true)
    }

    fun onKeyboardOpen() {
        view?.setOAuthVisible(false)
    }

    fun onLoginClick() {
        doAuth(
            authState = VkAuthState.byUsernamePassword(login, password, null),
            observer = BasePasswordPresenterAuthObserver(),
            onIncorrectLoginData = { view?.showIncorrectLoginError() }
        )

        statSender.onClick(authScreen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.LOGIN_BUTTON)
    }

    fun onOauthClick(service: VkOAuthService) {
        AuthLibBridge.oAuthManager.handleOAuthLogin(service, appContext, null)
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError()
    }

    override fun attachView(view: LoginPassView) {
        super.attachView(view)

        updateLoginFields(fill = true)

        if (!credentialsSelectorShown) {
            credentialsLoader?.showCredentialsSelector(
                RC_SAVE_SUGGESTION_REQUEST,
                RC_LOAD_SUGGESTION_REQUEST,
                {
                    // If the selector fails, the error is logged and the keyboard is opened as a
                    // fallback.
                    VKCLogger.e(it)
                    tryToShowKeyboard()
                }
            )
            // This is set even when the loader is null, so a missing loader also prevents any
            // later attempt.
            credentialsSelectorShown = true
        }

        view.setOAuthServices(oauthDelegate.getAvailableOauthServices())
        // The screen starts in the closed-keyboard state, with the OAuth buttons visible.
        onKeyboardClose()
    }

    private fun updateLoginFields(fill: Boolean) {
        if (fill) {
            view?.fillLoginAndPassword(login = login, password = password)
        }
        // Example: login "ann" with password "  " counts as blank, so the button stays locked.
        view?.setLoginButtonLocked(login.isBlank() || password.isBlank())
    }

    private fun askUserForCredentials(credentials: VkAuthCredentials) {
        // Any error while showing the dialog is logged and swallowed, and no fallback follows.
        try {
            view?.showUserConfirmCredentialDialog(
                onConfirmAction = { useCredentials(credentials) },
                onDenyOrCancelAction = {
                    RegistrationFunnel.onSmartLockUseCanceled()
                    tryToShowKeyboard()
                }
            )
        } catch (e: Throwable) {
            VKCLogger.e(e)
        }
    }

    private fun tryToShowKeyboard() {
        if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
            view?.showLoginKeyboard()
        }
    }

    /**
     * Fills the view with the chosen credentials and signs in marked with the BY_LOGIN silent
     * source. A null password is sent as an empty string.
     */
    private fun useCredentials(credentials: VkAuthCredentials) {
        RegistrationFunnel.onSmartLockUseAgreed()
        view?.fillLoginAndPassword(credentials.username, credentials.password)
        doAuth(
            authState = VkAuthState.byUsernamePassword(credentials.username, credentials.password.orEmpty(), null),
            authMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN)
        )
    }

    /**
     * Both codes must differ from each other and from any code the base presenter handles, because
     * onActivityResult matches them before it delegates.
     */
    companion object {
        // Request codes used by the credentials selector
        private const val RC_SAVE_SUGGESTION_REQUEST = 16843
        private const val RC_LOAD_SUGGESTION_REQUEST = 34816
    }
}
