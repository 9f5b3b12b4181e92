package com.vk.superapp.api.dto.auth

import com.vk.dto.common.id.UserId

/**
 * A finished sign-up: the new user, the session id and whether the account was made with a
 * password.
 */
data class VkAuthSignUpResult(
    val userId: UserId,
    val sid: String?,
    val withPassword: Boolean,
)
