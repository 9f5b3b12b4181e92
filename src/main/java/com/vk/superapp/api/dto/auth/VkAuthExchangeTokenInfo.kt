package com.vk.superapp.api.dto.auth

import com.vk.dto.common.id.UserId

/**
 * Who an exchange token belongs to: the user with name and photo.
 */
data class VkAuthExchangeTokenInfo(
    val userId: UserId,
    val firstName: String,
    val lastName: String,
    val photo200: String?,
)
