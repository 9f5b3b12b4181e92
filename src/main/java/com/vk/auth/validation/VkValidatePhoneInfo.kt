package com.vk.auth.validation

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.exceptions.AuthException

import com.vk.auth.validation.internal.PhoneValidationContract

/** What the server says about validating the user's phone. */
sealed class VkValidatePhoneInfo {

    /** The phone is known: validate it at once. */
    data class Instant(val phoneMask: String, val sid: String, val isAuth: Boolean) : VkValidatePhoneInfo()

    /** No phone on the account: the user must enter one. */
    data class PhoneRequired(val sid: String, val isAuth: Boolean) : VkValidatePhoneInfo()

    /** Ask the user to confirm the phone; skipBehaviour tells what declining does. */
    data class ConfirmPhone(
        val phoneMask: String,
        val sid: String,
        val isAuth: Boolean,
        val skipBehaviour: PhoneValidationContract.SkipBehaviour,
        val accessTokenForLk: String?,
    ) : VkValidatePhoneInfo()

    /** Nothing to validate. */
    object Skip : VkValidatePhoneInfo()

    companion object {
        /**
         * A sign-in the server stopped until the account has a confirmed phone: the answer names
         * the validation session but no phone, so the user enters one. Without a session there is
         * nothing to validate.
         */
        fun fromAuthException(exception: AuthException.PhoneValidationRequiredException): VkValidatePhoneInfo =
            exception.authAnswer.sid?.let { PhoneRequired(it, isAuth = true) } ?: Skip

        /**
         * The server's answer on whether the phone must be confirmed now ([isAuth]: during a
         * sign-in). Without a needed validation or its session there is nothing to do. Otherwise
         * the user is asked to confirm; one who may not skip is signed out on declining. The answer
         * names no phone, so the mask is empty, and it gives no token for the account page.
         */
        fun fromCheckResponse(response: VkAuthValidatePhoneCheckResponse, isAuth: Boolean): VkValidatePhoneInfo {
            val sid = response.sid
            if (!response.needValidation || sid.isNullOrEmpty()) return Skip
            val skipBehaviour = if (response.canSkip) {
                PhoneValidationContract.SkipBehaviour.NOTHING
            } else {
                PhoneValidationContract.SkipBehaviour.LOGOUT
            }
            return ConfirmPhone(phoneMask = "", sid = sid, isAuth = isAuth, skipBehaviour = skipBehaviour, accessTokenForLk = null)
        }
    }
}
