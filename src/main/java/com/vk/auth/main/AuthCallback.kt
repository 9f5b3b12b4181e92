/*
 * Receives the outcomes of the sign-in flows. Implementers override only the events they care
 * about.
 */
package com.vk.auth.main

import com.vk.auth.oauth.model.AdditionalOauthAuthResult
import com.vk.auth.api.models.AuthResult
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.validation.VkPhoneValidationErrorReason

/** Events of the sign-in flows; each has an empty default. */
interface AuthCallback {
    fun onAuth(authResult: AuthResult) {}
    fun onCancel() {}
    /**
     * Forwards to onCancel, so overriding onCancel alone also catches a cancelled sign-in unless
     * this method is overridden too.
     */
    fun onAuthCancel() = onCancel()
    fun onAccessFlowCancel() {}
    fun onCheckAccessSucceed(response: Any?) {}
    fun onSignUp(userId: Long, signUpData: SignUpData) {}
    fun onValidatePhoneError() {}
    fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {}
    fun onPhoneValidationError(reason: VkPhoneValidationErrorReason) {}
    fun onAdditionalAccountExternalServiceAuth(service: VkOAuthService) {}
    fun onAdditionalOAuthAuth(result: AdditionalOauthAuthResult) {}
}
