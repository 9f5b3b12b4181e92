package com.vk.auth.commonerror.delegate

import com.vk.auth.commonerror.uierrors.UiErrorData

/**
 * Shows an API error next to the input it concerns. Returns true when the error was shown.
 */
interface InputApiErrorViewDelegate {
    fun showInputError(data: UiErrorData.Input): Boolean
}
