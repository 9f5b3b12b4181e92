package com.vk.superapp.api.dto.auth

import com.vk.dto.common.id.UserId

/**
 * Credentials an app gets for the signed-in user (auth.getCredentialsForApp): the user, the
 * token and when it expires (seconds, 0: never).
 */
data class VkAuthAppCredentials(
    val userId: UserId,
    val accessToken: String,
    val expiresIn: Int,
)
