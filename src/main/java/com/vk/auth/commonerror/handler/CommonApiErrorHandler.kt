package com.vk.auth.commonerror.handler

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.InputApiErrorViewDelegate
import com.vk.auth.commonerror.strategy.CommonApiErrorStrategy
import com.vk.superapp.core.errors.CommonApiError

/**
 * Shows the errors the API asks to show (alert, full screen, input) and hands every other error
 * to the caller as a CommonApiError; its default show() falls back to an alert with the message.
 */
class CommonApiErrorHandler internal constructor(
    private val viewDelegate: CommonApiErrorViewDelegate
) {

    internal fun handleUiError(
        throwable: Throwable,
        inputDelegate: InputApiErrorViewDelegate?,
        onCommonError: (CommonApiError) -> Unit
    ) {
        when (val strategy = viewDelegate.createStrategy(throwable)) {
            is CommonApiErrorStrategy.Alert -> viewDelegate.showAlertError(strategy.data)
            is CommonApiErrorStrategy.Fullscreen -> viewDelegate.showFullscreenError(strategy.data)
            is CommonApiErrorStrategy.Input -> {
                if (inputDelegate?.showInputError(strategy.data) != true) {
                    onCommonError(CommonApiError(throwable) { viewDelegate.showDefaultError(throwable) })
                }
            }
            is CommonApiErrorStrategy.Unhandled ->
                onCommonError(CommonApiError(throwable) { viewDelegate.showDefaultError(throwable) })
        }
    }

    fun handleUiError(throwable: Throwable, onCommonError: (CommonApiError) -> Unit) =
        handleUiError(throwable, null, onCommonError)

    /** Shows what the API asks to show; returns the error left to the caller, or null when shown. */
    fun handleUiError(throwable: Throwable, inputDelegate: InputApiErrorViewDelegate?): CommonApiError? {
        var left: CommonApiError? = null
        handleUiError(throwable, inputDelegate) { left = it }
        return left
    }
}
