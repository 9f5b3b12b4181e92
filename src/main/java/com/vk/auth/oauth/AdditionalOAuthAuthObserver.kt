/*
 * Receives the result of an additional OAuth authorization stream and passes success or error to
 * the AuthLib callbacks through forEachCallback. A NeedValidationException is not passed on as an
 * error; it goes to NeedValidationHandler instead. That handler shows errors through whatever view
 * authViewProvider returns at that moment, and its work is added to the CompositeDisposable
 * supplied by the caller.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.AuthView
import com.vk.auth.handlers.NeedValidationHandler
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.model.AdditionalOauthAuthResult
import com.vk.superapp.api.exceptions.AuthException
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver

internal class AdditionalOAuthAuthObserver(
    context: Context,
    authMetaInfo: VkAuthMetaInfo,
    private val authViewProvider: () -> AuthView?,
    private val disposables: CompositeDisposable
) : DisposableObserver<AuthResult>() {

    /**
     * Built when the observer is created. The lambda asks the provider for the view on each error,
     * so a null view simply skips showing it.
     */
    private val needValidationHandler = NeedValidationHandler(
        context,
        authMetaInfo,
        { authViewProvider()?.showError(it) }
    )

    override fun onComplete() {}

    /**
     * Only the arrival of a result matters; its content is ignored.
     */
    override fun onNext(t: AuthResult) {
        AuthLib.forEachCallback(SuccessCallbackAction)
    }

    override fun onError(e: Throwable) {
        if (e is AuthException.NeedValidationException) {
            needValidationHandler.handleNeedValidationError(e.authAnswer, e.authState, disposables)
        } else {
            AuthLib.forEachCallback(ErrorCallbackAction)
        }
    }

    /**
     * Stateless singletons, so passing them to forEachCallback allocates no new lambda per
     * notification.
     */
    private object SuccessCallbackAction : (AuthCallback) -> Unit {
        override fun invoke(callback: AuthCallback) {
            callback.onAdditionalOAuthAuth(AdditionalOauthAuthResult.Success)
        }
    }

    private object ErrorCallbackAction : (AuthCallback) -> Unit {
        override fun invoke(callback: AuthCallback) {
            callback.onAdditionalOAuthAuth(AdditionalOauthAuthResult.Error)
        }
    }
}
