/*
 * Routes silent-auth handler events to the presenter's view. The progress callbacks toggle the
 * continue button's spinner. Each error kind is wrapped in a deferred action and passed to
 * CommonApiError.show, which decides whether that action runs. Common and network errors end in a
 * toast, and silent token exchange errors end in a dialog with a title.
 */
package com.vk.auth.ui.fastlogin

import androidx.annotation.StringRes
import com.vk.superapp.core.errors.CommonApiError
import java.io.IOException

internal class HandlerCallback(

    private val presenter: VkFastLoginPresenter

) : VkSilentAuthHandler.VkSilentAuthHandlerCallback() {

    override fun onShowProgress() {
        presenter.view.showContinueButtonProgress(true)
    }

    override fun onHideProgress() {
        presenter.view.showContinueButtonProgress(false)
    }

    override fun onCommonError(
        error: Throwable,
        errorMessage: String,
        commonError: CommonApiError
    ) {
        commonError.show(ErrorToastAction(presenter, errorMessage))
    }

    override fun onNetworkError(
        error: IOException,
        errorMessage: String,
        commonError: CommonApiError
    ) {
        commonError.show(NetworkErrorToastAction(presenter, errorMessage))
    }

    override fun onExchangeSilentTokenError(
        errorMessage: String,
        commonError: CommonApiError,
        @StringRes errorTitleResId: Int
    ) {
        commonError.show(ErrorDialogAction(presenter, errorMessage, errorTitleResId))
    }

    override fun reloadUser() {
        // The two positional booleans are passed as true, then false.
        presenter.reload(true, false)
    }
}
