package com.vk.silentauth.client

import com.vk.dto.common.id.UserId

/**
 * Hash of an extended access token, for the user [providerUserId] of the app [providerPackage]
 * whose silent token [uuid] it came from.
 */
data class VkExtendAccessTokenData(
    val hash: String,
    val uuid: String,
    val providerPackage: String?,
    val providerUserId: UserId,
)
