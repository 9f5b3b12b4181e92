/*
 * Translates the ecosystem OTP-check DTO into the VkAuthConfirmResponse used by the auth flow,
 * filling in defaults for optional fields that are absent.
 */
package com.vk.auth.verification.otp.method_selector.data.models.check.otp

import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.superapp.api.dto.auth.NextStep
import com.vk.superapp.api.dto.auth.PasswordScreen
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpParams

/**
 * The password screen is always SHOW. A signup field that SignUpField.parse returns null for
 * throws via !!, a missing list becomes empty, and a missing minimum password length becomes 0.
 */
internal fun EcosystemCheckOtpResponseDto.mapToAuthConfirmResponse() = VkAuthConfirmResponse(
    sid = sid,
    profile = profile?.run {
        // A profile is built only when the DTO has one; a missing phone becomes an empty string
        // and missing flags become false.
        VkAuthProfileInfo(
            firstName = firstName,
            lastName = lastName,
            has2fa = has2fa,
            photo200 = photo200,
            maskedPhone = phone ?: "",
            canUnbindPhone = canUnbindPhone ?: false,
            passwordExist = hasPassword ?: false
        )
    },
    passwordScreen = PasswordScreen.SHOW,
    signupFields = signupFields
        ?.map { SignUpField.parse(it)!!  }
        ?: emptyList(),
    signupRestrictionReason = signupRestrictionReason ?: "",
    signUpParams = SignUpParams(
        passwordMinLength = signupParams?.passwordMinLength ?: 0,
    ),
    canSkipPassword = canSkipPassword ?: false,
    nextStep = NextStep.parse(nextStep?.value),
)
