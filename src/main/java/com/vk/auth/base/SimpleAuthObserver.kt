/*
 * Turns an Rx sign-in stream into one callback per failure kind. onError first asks the current
 * provider for a CommonApiError and then dispatches on the exception type, so each handler gets
 * both the cause and a ready way to show it. The disposed flag and the stored subscription work
 * together so that the observer can be cancelled even before the stream subscribes it.
 */
package com.vk.auth.base

import com.vk.auth.api.models.AuthResult
import com.vk.auth.commonerror.error.common.FallbackApiError
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

/**
 * Observes a sign-in and sends each kind of failure to its own handler: the [AuthException]
 * kinds, network errors and the rest. Each failure carries the [CommonApiError] that shows it;
 * the provider set with [setCommonApiErrorProvider] makes it, by default it only logs.
 */
abstract class SimpleAuthObserver : Observer<AuthResult>, Disposable {

    /**
     * Until a provider is set, every error becomes a FallbackApiError, so handlers that call
     * show() only log and display nothing.
     */
    private var commonApiErrorProvider: (Throwable) -> CommonApiError = { FallbackApiError(it) }

    /**
     * onError reads the provider at the moment of failure, so a provider set later applies only to
     * errors raised after that.
     */
    fun setCommonApiErrorProvider(provider: (Throwable) -> CommonApiError) {
        commonApiErrorProvider = provider
    }

    /** The subscription this observer gets; disposing the observer cancels the sign-in it watches. */
    private var subscription: Disposable? = null
    /**
     * Remembers a dispose() that arrived before onSubscribe, because there was no subscription yet
     * to cancel.
     */
    private var disposed = false

    /**
     * Example: dispose() and then subscribe; the flag is already true, so the new subscription is
     * cancelled at once and no sign-in runs.
     */
    override fun onSubscribe(d: Disposable) {
        subscription = d
        if (disposed) d.dispose()
    }

    /**
     * The flag is set first so that a subscription still to come is cancelled in onSubscribe.
     */
    override fun dispose() {
        disposed = true
        subscription?.dispose()
    }

    /**
     * This is true after dispose() even when no subscription ever arrived.
     */
    override fun isDisposed(): Boolean = disposed

    /** The finished sign-in; subclasses hand it on. */
    override fun onNext(authResult: AuthResult) = Unit

    /**
     * Nothing to do on completion, because the result arrives through onNext.
     */
    override fun onComplete() = Unit

    override fun onError(e: Throwable) {
        // Built for every error before the dispatch, even for kinds whose handlers ignore it, so
        // the provider must accept any Throwable.
        val commonError = commonApiErrorProvider(e)
        // The first matching branch wins. The cause is checked only one level down:
        // RuntimeException(IOException) counts as a network error, but an IOException nested two
        // causes deep goes to onOtherError.
        when (e) {
            is AuthException.NeedValidationException -> onNeedValidation(e.authAnswer, e.authState)
            is AuthException.NeedSignUpException -> onNeedSignUp(e.info)
            is AuthException.ExchangeSilentTokenException -> onExchangeSilentTokenError(e.dialogMessage, commonError)
            is AuthException.IncorrectLoginDataException -> onIncorrectLoginData(e.authState, e.authAnswer, commonError)
            is AuthException.InvalidRequestException -> onInvalidRequest(e.authState, e.authAnswer, commonError)
            is AuthException.InvalidExchangeTokenException -> onInvalidExchangeToken(e.authAnswer, commonError)
            is AuthException.TooManyRequestsException -> onTooManyRequest(e.authAnswer, commonError)
            is AuthException.TooManyAttemptsException -> onTooManyAttempts(e.authAnswer)
            is AuthException.CancelByOwnerNeededException -> onCancelByOwnerNeeded(e.authAnswer)
            is AuthException.BannedUserException -> onBan(e.banInfo)
            is AuthException.DeactivatedUserException -> onUserDeactivated(e.accessToken, e.authCredentials)
            is AuthException.EmailSignUpRequiredException -> onEmailSignUpRequired(e)
            is AuthException.PhoneValidationRequiredException -> onPhoneValidationRequired(e)
            is AuthException.OAuthSpecificException -> onOAuthSpecificError(e)
            is IOException -> onNetworkError(e, commonError)
            else -> if (e.cause is IOException) onNetworkError(e, commonError) else onOtherError(e, commonError)
        }
    }

    /**
     * The no-op defaults here and below drop the failure silently, because these kinds need
     * another screen (validation, sign-up, ban, and so on) that only a subclass can open.
     */
    protected open fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) = Unit
    protected open fun onNeedSignUp(info: VkAdditionalSignUpData) = Unit
    /**
     * The defaults that take a commonError just show it, so a subclass overrides them only to
     * change how the error appears or to add a step.
     */
    protected open fun onExchangeSilentTokenError(message: String?, commonError: CommonApiError) = commonError.show()
    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) = commonError.show()
    protected open fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) = commonError.show()
    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer, commonError: CommonApiError) = commonError.show()
    protected open fun onTooManyRequest(answer: AuthAnswer, commonError: CommonApiError) = commonError.show()
    protected open fun onTooManyAttempts(authAnswer: AuthAnswer) = Unit
    protected open fun onCancelByOwnerNeeded(authAnswer: AuthAnswer) = Unit
    protected open fun onBan(banInfo: BanInfo) = Unit
    protected open fun onUserDeactivated(accessToken: String, authCredentials: VkAuthCredentials?) = Unit
    protected open fun onEmailSignUpRequired(exception: AuthException.EmailSignUpRequiredException) = Unit
    protected open fun onPhoneValidationRequired(exception: AuthException.PhoneValidationRequiredException) = Unit
    protected open fun onOAuthSpecificError(error: AuthException.OAuthSpecificException) = Unit
    /**
     * Reached both for a plain IOException and for an error whose direct cause is an IOException.
     */
    protected open fun onNetworkError(e: Throwable, commonError: CommonApiError) = commonError.show()

    /** Any other failure: its error is shown the default way. */
    protected open fun onOtherError(e: Throwable, commonError: CommonApiError) = commonError.show()
}
