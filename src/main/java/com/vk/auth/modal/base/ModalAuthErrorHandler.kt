package com.vk.auth.modal.base

import android.content.Context
import android.widget.Toast
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger

/**
 * Reports a failed modal sign-in: logged with its sign-in and app ids, then shown to the user, the
 * API error's own way when there is one, else as a short message.
 */
object ModalAuthErrorHandler {

    fun handleModalAuthError(
        context: Context,
        error: Throwable,
        authId: String?,
        screenSource: SchemeStatSak.EventScreen? = null,
        commonApiError: CommonApiError? = null,
        appId: String? = null
    ) {
        VKCLogger.e("Modal auth failed: authId=$authId, appId=$appId, screen=$screenSource", error)
        if (commonApiError != null) {
            commonApiError.show()
        } else {
            val message = VkAuthErrorsUtils.getDetailedError(context, error).errorMessage
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
