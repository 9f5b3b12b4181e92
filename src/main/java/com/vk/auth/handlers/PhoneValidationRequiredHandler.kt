package com.vk.auth.handlers

import android.content.Context
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.validation.VkPhoneValidationErrorReason
import com.vk.superapp.api.exceptions.AuthException
import io.reactivex.rxjava3.core.Observable

/**
 * Resumes a sign-in that the server stopped until the account's phone is confirmed: once the
 * phone validation completes, the stopped sign-in runs again through [runAuth]; when the
 * validation fails, [onValidationError] of the handling call is told.
 */
class PhoneValidationRequiredHandler(
    private val context: Context,
    private val runAuth: (Observable<AuthResult>) -> Unit,
) {

    fun onPhoneValidationRequired(
        exception: AuthException.PhoneValidationRequiredException,
        authMetaInfo: VkAuthMetaInfo,
        onValidationError: () -> Unit,
    ) {
        val appContext = context.applicationContext
        AuthLib.addAuthCallback(object : AuthCallback {
            override fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {
                AuthLib.removeAuthCallback(this)
                runAuth(AuthHelper.auth(appContext, exception.authState, authMetaInfo))
            }

            override fun onPhoneValidationError(reason: VkPhoneValidationErrorReason) {
                AuthLib.removeAuthCallback(this)
                onValidationError()
            }
        })
    }
}
