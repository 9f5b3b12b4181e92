package com.vk.auth.base

import android.content.Context
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate

/**
 * An AuthView with no screen of its own (a dialog or sheet opened over [context]): errors show as
 * toasts and dialogs, progress and locks have no view to change.
 */
open class DefaultAuthView(private val context: Context) : AuthView {

    private val viewDelegate by lazy { AuthViewDelegate(context) }

    override fun setUiLocked(lock: Boolean) = Unit

    override fun showProgress(active: Boolean) = Unit

    override fun showErrorMessage(message: String) = viewDelegate.showErrorToast(message)

    override fun showErrorToast(message: String) = viewDelegate.showErrorToast(message)

    override fun showDialog(
        title: String,
        message: String,
        textPositiveButton: String,
        positiveButtonListener: (() -> Unit)?,
        textNegativeButton: String?,
        negativeButtonListener: (() -> Unit)?,
        onCancelListener: (() -> Unit)?,
        isCancelable: Boolean
    ) = viewDelegate.showDialog(
        title, message, textPositiveButton, positiveButtonListener,
        textNegativeButton, negativeButtonListener, onCancelListener, isCancelable
    )

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(context)
}
