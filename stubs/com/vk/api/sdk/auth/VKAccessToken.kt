// Stand-in for the maker's VK API SDK: a user's access token as stored on the device.
package com.vk.api.sdk.auth

import com.vk.dto.common.id.UserId

class VKAccessToken(
    val userId: UserId,
    val accessToken: String,
    val secret: String?,
    val expiresInSec: Int,
    created: Long,
) {
    val createdMs: Long = created

    /** A token with expiresInSec <= 0 never expires. */
    val isValid: Boolean
        get() = expiresInSec <= 0 || createdMs + expiresInSec * 1000L > System.currentTimeMillis()
}
