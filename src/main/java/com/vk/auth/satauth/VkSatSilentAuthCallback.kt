/*
 * Routes silent-auth outcomes from VkSilentAuthHandler to the SAT view and the delegate callback.
 * The view wraps progress, and success and auth-process errors go to delegateCallback. Common,
 * network and token exchange errors go through the CommonApiError's show, with a toast or a dialog
 * as the action.
 */
package com.vk.auth.satauth

import android.content.Context

import androidx.annotation.StringRes

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.superapp.core.errors.CommonApiError

import io.reactivex.rxjava3.core.Observable

import java.io.IOException

/**
 * Обрабатывает результаты для быстрого входа по Суперапп токену пользователя
 */
internal class VkSatSilentAuthCallback(
    private val view: VkSatAuthenticatorContract.View,
    private val delegateCallback: VkAuthDelegateCallback,
) : VkSilentAuthHandler.VkSilentAuthHandlerCallback() {

    /**
     * Guards onSuccess so that delegateCallback.onSuccess runs at most once per instance, even if
     * success is reported again.
     */
    private var successReported: Boolean = false

    override fun wrapProgress(
        context: Context,
        observable: Observable<AuthResult>,
    ): Observable<AuthResult> {
        return view.wrapProgress(observable)
    }

    override fun onSuccess(authResult: AuthResult) {
        if (!successReported) {
            successReported = true
            delegateCallback.onSuccess(authResult)
        }
    }

    /**
     * Calls onError with no details and, unlike onSuccess, is not limited to a single call.
     */
    override fun onAuthProcessError() {
        delegateCallback.onError()
    }

    override fun onCommonError(
        error: Throwable,
        errorMessage: String,
        commonError: CommonApiError,
    ) {
        // Common and network errors both show the prepared message as a toast; only token exchange
        // errors use a dialog.
        commonError.show { view.showErrorToast(errorMessage) }
    }

    override fun onNetworkError(
        error: IOException,
        errorMessage: String,
        commonError: CommonApiError,
    ) {
        commonError.show { view.showErrorToast(errorMessage) }
    }

    override fun onExchangeSilentTokenError(
        errorMessage: String,
        commonError: CommonApiError,
        @StringRes errorTitleResId: Int,
    ) {
        // errorTitleResId is non-null here, so the dialog always uses the caller's title and never
        // the vk_auth_error fallback.
        commonError.show { view.showErrorDialog(errorMessage, errorTitleResId) }
    }
}
