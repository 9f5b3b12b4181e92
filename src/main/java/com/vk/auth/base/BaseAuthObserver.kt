/*
 * Turns auth outcomes reaching a SimpleAuthObserver into UI reactions. A successful result is
 * passed on to AuthLib. Each error callback does one of three things: opens a screen through the
 * AuthRouter, hands off to the sign-up strategy, validation handler or OAuth error router, or
 * shows a message on the current AuthView. The view, router and sign-up strategy are fetched from
 * providers at each use, so every call reaches whatever instance the provider returns at that
 * moment. When the server answer carries no usable text, messages come from the application
 * context's string resources.
 */
package com.vk.auth.base

import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.handlers.NeedValidationHandler
import com.vk.auth.handlers.PhoneValidationRequiredHandler
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.OAuthErrorRouter
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.validation.VkValidatePhoneInfo
import com.vk.auth.validation.internal.PhoneValidationContract
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class BaseAuthObserver(
    context: Context,
    private val authViewProvider: () -> AuthView?,
    private val signUpStrategyProvider: () -> SignUpStrategy,
    private val authActionsDelegate: VkAuthActionsDelegate,
    private val authRouterProvider: () -> AuthRouter,
    private val authMetaInfo: VkAuthMetaInfo,
    private val oAuthErrorRouter: OAuthErrorRouter,
    private val disposables: CompositeDisposable = CompositeDisposable()
) : SimpleAuthObserver() {

    /**
     * String lookups use the application context rather than the context passed in.
     */
    private val appContext = context.applicationContext

    /**
     * Resolved through the provider on every access, never cached.
     */
    private val authRouter: AuthRouter
        get() = authRouterProvider()

    /**
     * Validation errors go to whichever view the provider returns when they occur; with no view
     * they are dropped.
     */
    private val needValidationHandler = NeedValidationHandler(context, authMetaInfo, {
        authViewProvider()?.showError(it)
    })

    override fun onNext(authResult: AuthResult) {
        // The inherited handling runs first, then AuthLib is notified of the same result.
        super.onNext(authResult)
        AuthLib.onAuth(authResult)
    }

    protected override fun onBan(banInfo: BanInfo) {
        authRouter.openBanScreen(banInfo)
    }

    protected override fun onCancelByOwnerNeeded(authAnswer: AuthAnswer) {
        authRouter.openRestore(RestoreReason.CancelByOwner(authAnswer.restoreRequestId, authAnswer.restoreHash))
    }

    protected override fun onEmailSignUpRequired(exception: AuthException.EmailSignUpRequiredException) {
        authRouter.openEnterEmail(
            VkEmailRequiredData.fromException(
                exception,
                AuthLibBridge.signUpModel.emailAdsAcceptance,
                authMetaInfo
            )
        )
    }

    protected override fun onExchangeSilentTokenError(message: String?, commonError: CommonApiError) {
        commonError.show {
            // Falls back to the generic error toast when no message is given or when the message
            // call yields null, which includes the provider returning no view.
            if (message == null || authViewProvider()?.showErrorMessage(message) == null) {
                authViewProvider()?.showErrorToast(appContext.getString(R.string.vk_auth_error))
            }
        }
    }

    /**
     * Open so subclasses can react differently to a wrong one-time code. onIncorrectLoginData
     * calls it only for the two OTP error types.
     */
    protected open fun onIncorrectCode(errorMsg: String) {
        authViewProvider()?.showErrorMessage(errorMsg)
    }

    protected override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) {
        // Precedence: the wrong-code string for OTP error types, else a non-blank server
        // description, else the network error string. For example, errorType "wrong_otp" with
        // description "Bad" yields the wrong-code string, not "Bad".
        val errorMsg = answer?.errorType?.let { type ->
            when (type) {
                "wrong_otp", "otp_format_is_incorrect" -> {
                    appContext.getString(R.string.vk_auth_wrong_code)
                }
                else -> {
                    null
                }
            }
        } ?: answer?.errorDescription?.takeIf { it.isNotBlank() } ?: appContext.getString(R.string.vk_auth_log_in_network_error)
        commonError.show {
            // The same two types as above select onIncorrectCode, so a subclass override receives
            // the wrong-code text.
            if (answer?.errorType == "wrong_otp" || answer?.errorType == "otp_format_is_incorrect") {
                onIncorrectCode(errorMsg)
            } else {
                authViewProvider()?.showErrorMessage(errorMsg)
            }
        }
    }

    protected override fun onInvalidExchangeToken(authAnswer: AuthAnswer, commonError: CommonApiError) {
        // The stored entry for this user id is deleted before show is called, whatever show then
        // does with its block.
        AuthLibBridge.usersStore?.delete(appContext, authAnswer.userId)
        commonError.show {
            authViewProvider()?.showErrorMessage(
                appContext.getString(R.string.vk_auth_sign_up_invalid_session)
            )
        }
    }

    /**
     * Treated exactly like incorrect login data, so subclass overrides of onIncorrectLoginData
     * apply here too.
     */
    protected override fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) {
        onIncorrectLoginData(authState, answer, commonError)
    }

    protected override fun onNeedSignUp(info: VkAdditionalSignUpData) {
        signUpStrategyProvider().onNeedSignUpOnAuth(info, authActionsDelegate)
    }

    protected override fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) {
        // The observer's disposables are passed so subscriptions started by the handler land in
        // this observer's container.
        needValidationHandler.handleNeedValidationError(
            answer,
            authState,
            disposables,
        )
    }

    protected override fun onNetworkError(e: Throwable, commonError: CommonApiError) {
        commonError.show {
            authViewProvider()?.showErrorToast(appContext.getString(R.string.vk_auth_load_network_error))
        }
    }

    protected override fun onOAuthSpecificError(error: AuthException.OAuthSpecificException) {
        oAuthErrorRouter.go(error)
    }

    protected override fun onPhoneValidationRequired(exception: AuthException.PhoneValidationRequiredException) {
        // A new handler is built on each call against the router's current activity. Flows it
        // produces run through the actions delegate, and it is given an empty completion callback.
        PhoneValidationRequiredHandler(authRouter.activity(), { flow ->
            authActionsDelegate.runAuth(flow)
        }).onPhoneValidationRequired(
            exception,
            authMetaInfo,
            {}
        )
        // After the handler, the same exception is turned into phone info. ConfirmPhone opens the
        // validation offer dialog, and every other kind goes straight to the phone validation
        // manager.
        when (val info = VkValidatePhoneInfo.fromAuthException(exception)) {
            is VkValidatePhoneInfo.ConfirmPhone -> {
                authRouter.openPhoneValidationOffer(PhoneValidationContract.ValidationDialogMetaInfo.fromValidatePhoneInfo(info))
            }
            else -> {
                AuthLibBridge.phoneValidationManager.verifyUserPhone(authRouter.activity(), info, true, true)
            }
        }
    }

    protected override fun onTooManyAttempts(authAnswer: AuthAnswer) {
        // A blank description, including whitespace-only, falls back to the too-many-tries string.
        val errorMessage = if (authAnswer.errorDescription.isBlank()) {
            appContext.getString(R.string.vk_auth_too_much_tries)
        } else authAnswer.errorDescription
        authViewProvider()?.showErrorMessage(errorMessage)
    }

    protected override fun onTooManyRequest(answer: AuthAnswer, commonError: CommonApiError) {
        commonError.show {
            // Only an empty description falls back here, so a whitespace-only one is shown as is.
            if (answer.errorDescription.isEmpty()) {
                authViewProvider()?.showErrorMessage(appContext.getString(R.string.vk_auth_unknown_error))
            } else {
                authViewProvider()?.showErrorMessage(answer.errorDescription)
            }
        }
    }

    /**
     * Routes to the passport screen with the token and the credentials, which may be null.
     */
    protected override fun onUserDeactivated(accessToken: String, authCredentials: VkAuthCredentials?) = authRouter.openPassport(accessToken, authCredentials)
}
