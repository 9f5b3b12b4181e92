package com.vk.superapp.api.dto.auth

/**
 * Whether the user must confirm the phone now (auth.validatePhoneCheck): the session to do it
 * with and whether the check may be skipped.
 */
data class VkAuthValidatePhoneCheckResponse(
    val needValidation: Boolean,
    val sid: String?,
    val canSkip: Boolean,
)
