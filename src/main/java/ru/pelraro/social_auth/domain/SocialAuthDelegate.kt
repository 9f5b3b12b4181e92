/*
 * Connects VK sign-in callbacks to a screen by turning them into events and progress flags written
 * to the two flows passed in. Construction registers a VkClientAuthLib callback and a
 * CredentialsExchanger listener, and clearCallbacks detaches both. startVkConnectAuth shows a VK
 * fast-login fragment and records whether password-less VK ID mode is on. onAuth asks the screen
 * for authorized emails, and startVkAuth passes emails to the exchanger with that flag and then
 * clears it. Exchanger results are mapped in processVkResult into events, sometimes after fetching
 * mail OAuth tokens on the IO dispatcher.
 */
package ru.pelraro.social_auth.domain

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.superapp.core.errors.VkAppsErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.core.VkAuthResult
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.social.auth.presentation.AutoLoginProvider
import ru.pelraro.social_auth.presentation.CustomVKFastLoginViewFragmentSDK
import ru.pelraro.social_auth.presentation.SocialAuthSdk
import ru.pelraro.social_auth.presentation.SocialAuthViewModel
import ru.pelraro.social_auth.presentation.unblockvkusers.UnblockUsersWebViewFragmentSDK
import ru.pelraro.util.log.Log

/**
 * Every event and progress value is written from a coroutine launched in viewModelScope, so output
 * stops once that scope is cancelled.
 */
class SocialAuthDelegate(
    private val viewModelScope: CoroutineScope,
    private val eventFlow: MutableEventFlow<SocialAuthViewModel.SocialAuthEvent>,
    private val progressBarFlow: MutableEventFlow<Boolean>
) {

    /**
     * Set by startVkConnectAuth and cleared after one startVkAuth call or on onCancel, so
     * password-less mode applies to a single auth attempt.
     */
    private var vkidAuthWithoutPassword: Boolean = false
    private val vkConnectLoginCallback = VKConnectLoginCallback()
    private val credListener = CredListener()
    /**
     * Built on first use, so SocialAuthSdk configs are read then rather than at construction; NONE
     * mode adds no locking around the first build.
     */
    private val exchanger by lazy(LazyThreadSafetyMode.NONE) {
        CredentialsExchanger.Builder()
            .setLoggingEnabled(true)
            .setBindType(CredentialsExchanger.SocialBindType.VK)
            .setWithoutPassword(SocialAuthSdk.getConfigs().isSocialAccountEnabled)
            .setVkIdEnabled(SocialAuthSdk.getConfigs().isSimpleChoiceFragment)
            .setIconRes(SocialAuthSdk.getConfigs().appIcon)
            .build()
    }

    init {
        registerCallbacks()
    }

    private fun registerCallbacks() {
        log.d("Add callbacks to VkClientAuthLib and CredentialsExchanger")
        // Removing before adding keeps this instance from being registered twice if registration
        // runs again.
        VkClientAuthLib.apply {
            removeAuthCallback(vkConnectLoginCallback)
            addAuthCallback(vkConnectLoginCallback)
        }
        CredentialsExchanger.addVkAuthListener(credListener)
    }

    /**
     * Переводит результат авторизации VK в события экрана
     */
    private fun processVkResult(vkResult: VkAuthResult) = when (vkResult) {
        is VkAuthResult.LoginResult -> {
            log.d("LoginResult $vkResult")
            val authResult = AuthResult.LoginResult(
                email = vkResult.mailAccount.login,
                authUrl = vkResult.mailAccount.authUrl,
                socialBindType = vkResult.socialBindType.stringToken
            )
            // Progress stays on after success; in the token branch it is turned off only on the
            // error paths of tryGetMailAuthTokens.
            showProgress(true)
            // With the flag on, the auth URL is first exchanged for mail OAuth tokens and an
            // OAuthResult is sent; otherwise the plain LoginResult is sent at once.
            if (SocialAuthSdk.getConfigs().isOauthTokensEventEnabled) {
                tryGetMailAuthTokens(
                    bindType = authResult.socialBindType,
                    authUrl = authResult.authUrl
                )
            } else {
                sendAuthResult(
                    bindType = authResult.socialBindType,
                    result = SocialAuthViewModel.SocialAuthEvent.AuthResult(authResult)
                )
            }
        }

        is VkAuthResult.GoToLogin -> {
            log.d("GoToLogin $vkResult")
            val authResult = AuthResult.GoToLogin(
                bindToken = vkResult.bindToken,
                socialBindType = vkResult.socialBindType.stringToken
            )
            showProgress(false)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.AuthResult(authResult))
        }

        is VkAuthResult.GoToSignup -> {
            log.d("GoToSignup $vkResult")
            val authResult = AuthResult.GoToSignup(
                bindToken = vkResult.bindToken,
                socialBindType = vkResult.socialBindType.stringToken
            )
            showProgress(false)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.AuthResult(authResult))
        }

        is VkAuthResult.OnDestroyFragment -> {
            log.d("OnDestroyFragment")
            showProgress(false)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.CleanSocialHolder)
        }

        is VkAuthResult.GoToUnblockWebViewFragment -> {
            log.d("GoToUnblockWebViewFragment")
            showProgress(false)
            val fragment = UnblockUsersWebViewFragmentSDK.newInstance(vkResult.url)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.OpenFragment(fragment))
        }

        is VkAuthResult.ErrorCantFindAnyAccount -> {
            // Unlike the other branches, this one and OpenVkidBottomSheet leave the progress flag
            // unchanged.
            log.e("Vk auth error, jsapi/oauth2/vk accounts is empty")
            sendEvent(
                SocialAuthViewModel.SocialAuthEvent.Error(
                    errorMsg = "Vk auth error, jsapi/oauth2/vk accounts is empty",
                    errorType = SocialAuthViewModel.SocialAuthEvent.ErrorType.CANT_FIND_ANY_ACCOUNT
                )
            )
        }

        VkAuthResult.OpenVkidBottomSheet -> {
            log.d("OpenVkidBottomSheet")
            sendEvent(SocialAuthViewModel.SocialAuthEvent.OpenVkidBottomSheet)
        }
    }

    private fun sendEvent(event: SocialAuthViewModel.SocialAuthEvent) {
        log.d("send event $event")
        // Each event gets its own launched coroutine rather than being set inline.
        viewModelScope.launch {
            eventFlow.value = event
        }
    }

    /**
     * The auth result is sent first, then OnStartEmailAuthBySocial carrying the same bind type.
     */
    private fun sendAuthResult(bindType: String, result: SocialAuthViewModel.SocialAuthEvent.AuthResult) {
        sendEvent(result)
        sendEvent(SocialAuthViewModel.SocialAuthEvent.OnStartEmailAuthBySocial(bindType))
    }

    private fun showProgress(isShown: Boolean) {
        viewModelScope.launch {
            progressBarFlow.value = isShown
        }
    }

    /**
     * Runs on the IO dispatcher because requestMailOAuth is called directly in this coroutine; the
     * returned Job is not kept.
     */
    private fun tryGetMailAuthTokens(bindType: String, authUrl: String) =
        viewModelScope.launch(Dispatchers.IO) {
        // The live VkClientAuthLib token is preferred, with the token stored in SocialAuthSdk as
        // the fallback; only when both are null is VK_TOKEN_IS_NULL reported.
        val vkToken = VkClientAuthLib.accessToken?.accessToken ?: SocialAuthSdk.getAccessToken()

        if (vkToken == null) {
            showProgress(false)
            sendEvent(
                SocialAuthViewModel.SocialAuthEvent.Error(
                    errorMsg = "VkToken is null",
                    errorType = SocialAuthViewModel.SocialAuthEvent.ErrorType.VK_TOKEN_IS_NULL
                )
            )
            return@launch
        }

        // On Fail, progress is hidden and the exchanger's code and message become a
        // MAIL_OAUTH_FAIL error; on Success, the VK token and the mail refresh token, access token
        // and expiry in seconds go out together as an OAuthResult.
        when (val result = exchanger.requestMailOAuth(SocialAuthSdk.getConfigs().o2clientId, authUrl)) {
            is MailOAuthResponse.Fail -> {
                showProgress(false)
                sendEvent(
                    SocialAuthViewModel.SocialAuthEvent.Error(
                        errorCode = result.errorCode,
                        errorMsg = result.error,
                        errorType = SocialAuthViewModel.SocialAuthEvent.ErrorType.MAIL_OAUTH_FAIL
                    )
                )
            }
            is MailOAuthResponse.Success -> sendAuthResult(
                bindType,
                SocialAuthViewModel.SocialAuthEvent.AuthResult(
                    AuthResult.OAuthResult(
                        vkToken = vkToken,
                        refreshToken = result.refreshToken,
                        accessToken = result.accessToken,
                        accessTokenExpiresInSec = result.expiresIn
                    )
                )
            )
        }
    }

    /**
     * CleanSocialHolder is sent before detaching; after this, VK results no longer reach this
     * delegate.
     */
    fun clearCallbacks() {
        log.d("Callbacks cleared")
        sendEvent(SocialAuthViewModel.SocialAuthEvent.CleanSocialHolder)
        CredentialsExchanger.removeVkAuthListener(credListener)
        VkClientAuthLib.removeAuthCallback(vkConnectLoginCallback)
    }

    /**
     * Uses a new AutoLoginProvider per call and reports through onResult rather than through the
     * event flow.
     */
    internal fun startVkAutoLogin(activity: Activity, onResult: (AutoLoginProvider.Result) -> Unit) {
        log.d("Start VK AutoLogin")
        SocialAuthSdk.applyClientId()
        val autoLoginProvider = AutoLoginProvider()
        autoLoginProvider.login(activity, onResult)
    }

    fun startVkConnectAuth(vkidAuthWithoutPassword: Boolean, secondStepAvailable: Boolean) {
        log.d("Start VK Connect Auth")
        this.vkidAuthWithoutPassword = vkidAuthWithoutPassword
        SocialAuthSdk.applyClientId()
        // Password-less mode uses the custom fragment, which gets an alternative-auth action
        // emitting StartSecondStep only when secondStepAvailable; otherwise the standard bottom
        // sheet, dismissed on completion, is used. Both are shown under the tag "vkc".
        val fragment = if (vkidAuthWithoutPassword) {
            VkAppsErrors.run {
                val v = CustomVKFastLoginViewFragmentSDK()
                if (secondStepAvailable) {
                    v.setAlternativeAuthCallback { sendEvent(SocialAuthViewModel.SocialAuthEvent.StartSecondStep) }
                }
                v
            }
        } else {
            VkFastLoginBottomSheetFragment.Builder()
                .setDismissOnComplete(true)
                .create()
        }
        sendEvent(
            SocialAuthViewModel.SocialAuthEvent.ShowFragment(
                fragment = fragment,
                tag = "vkc"
            )
        )
    }

    fun startVkAuth(authorizedEmails: ArrayList<String>, enteredEmail: String?) {
        log.d("VKAuth start with emails: $authorizedEmails")
        exchanger.startVkAuth(
            authorizedEmails = authorizedEmails,
            enteredEmail = enteredEmail,
            isVkidAuthWithoutPassword = vkidAuthWithoutPassword
        )
        // Cleared after one use, so a later call without a new startVkConnectAuth runs with the
        // flag false.
        vkidAuthWithoutPassword = false
    }

    //__________________listeners__________________

    private inner class CredListener : VkAuthListener {
        override fun onFail(error: Response.Fail) {
            log.w("onError = $error")
            showProgress(false)
            // An error code of -1 only hides progress and sends no error event; any other code,
            // for example 5, becomes a VK_AUTH error carrying 5.
            if (error.errorCode != -1) {
                sendEvent(
                    SocialAuthViewModel.SocialAuthEvent.Error(
                        errorCode = error.errorCode,
                        errorType = SocialAuthViewModel.SocialAuthEvent.ErrorType.VK_AUTH
                    )
                )
            }
        }

        override fun onDialogShown(fragment: DialogFragment) {
            log.d("showDialog")
            showProgress(false)
            // The back stack is popped, where the screen allows it, before the dialog is shown.
            sendEvent(SocialAuthViewModel.SocialAuthEvent.PopBackStackIfAllowed)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.ShowFragment(fragment))
        }

        override fun onFragmentShown(fragment: Fragment) {
            log.d("showFragment")
            showProgress(false)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.OpenFragment(fragment))
        }

        override fun onFragmentHidden(fragment: Fragment) {
            log.d("showFragmentSingleTop")
            showProgress(false)
            // The tag is the fragment's Class.toString(), for example "class a.B", so fragments of
            // one class share one tag.
            sendEvent(
                SocialAuthViewModel.SocialAuthEvent.ShowFragmentSingleTop(
                    fragment = fragment,
                    tag = fragment.javaClass.toString()
                )
            )
        }

        override fun onResult(result: VkAuthResult) {
            log.d("onProcessFinished")
            processVkResult(result)
        }
    }

    private inner class VKConnectLoginCallback : VkClientAuthCallback {
        /**
         * Holds the isRestoreLogin value of the last onAuth call that got past the early return.
         */
        private var lastRestoreLogin: Boolean = false

        override fun onAnotherWayToLogin() {
            super.onAnotherWayToLogin()
            log.d("Login with another email clicked")
            sendEvent(SocialAuthViewModel.SocialAuthEvent.OnSkipRegistrationWithVkc)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.StartRegistration)
        }

        override fun onAuth(authResult: com.vk.auth.api.models.AuthResult) {
            log.d("VkClientAuthCallback invoke onAuth fun with result")
            // A restore-login result is acted on only when lastRestoreLogin is already true;
            // otherwise the method returns before touching progress, events or the flag.
            if (authResult.target.isRestoreLogin() && !lastRestoreLogin) {
                log.d("VkClientAuthCallback return after restoreLogin")
                return
            }
            showProgress(true)
            sendEvent(SocialAuthViewModel.SocialAuthEvent.GetAuthorizedEmailsAndStartVkAuth)
            // Updated only after the events are sent, so the check above compares against the
            // previous handled result.
            lastRestoreLogin = authResult.target.isRestoreLogin()
        }

        override fun onCancel() {
            super.onCancel()
            // Cancelling the VK sheet clears password-less mode so a later startVkAuth does not
            // use it.
            vkidAuthWithoutPassword = false
        }
    }

    companion object {
        /**
         * One logger, tagged with the class's simple name, is shared by the delegate and its inner
         * listeners.
         */
        private val log = Log.getLog(SocialAuthDelegate::class.java.simpleName)
    }
}
