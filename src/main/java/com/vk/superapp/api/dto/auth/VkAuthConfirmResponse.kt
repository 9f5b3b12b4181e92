package com.vk.superapp.api.dto.auth

import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpParams

/**
 * The answer to a confirmed phone or email code: the session id, the account the phone belongs to
 * (if any), whether to show the password screen, the fields a sign-up must still ask for (or why
 * sign-up is refused), the sign-up rules and the next step.
 */
data class VkAuthConfirmResponse(
    val sid: String,
    val profile: VkAuthProfileInfo?,
    val passwordScreen: PasswordScreen,
    val signupFields: List<SignUpField>,
    val signupRestrictionReason: String,
    val signUpParams: SignUpParams,
    val canSkipPassword: Boolean,
    val nextStep: NextStep?,
)
