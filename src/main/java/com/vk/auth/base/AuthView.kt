package com.vk.auth.base

import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.superapp.core.errors.CommonApiError

/** What every sign-in screen shows for its presenter: progress, locks, errors and dialogs. */
interface AuthView {
    fun setUiLocked(lock: Boolean)

    fun showProgress(active: Boolean)

    fun showError(error: CommonApiError) = error.show()

    /** An error already turned into a message for the user. */
    fun showError(error: VkAuthErrorsUtils.VkError) = showErrorMessage(error.text)

    fun showErrorMessage(message: String)

    fun showErrorToast(message: String)

    fun showDialog(
        title: String,
        message: String,
        textPositiveButton: String,
        positiveButtonListener: (() -> Unit)? = null,
        textNegativeButton: String? = null,
        negativeButtonListener: (() -> Unit)? = null,
        onCancelListener: (() -> Unit)? = null,
        isCancelable: Boolean = true
    )

    fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
}
