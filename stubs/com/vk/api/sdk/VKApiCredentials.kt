// Stand-in for the maker's VK API SDK: credentials the API manager signs calls with.
package com.vk.api.sdk

import com.vk.dto.common.id.UserId

data class VKApiCredentials(
    val accessToken: String,
    val secret: String?,
    val expiresInSec: Int,
    val createdMs: Long,
    val userId: UserId,
) {
    val isValid: Boolean
        get() = accessToken.isNotEmpty() &&
            (expiresInSec <= 0 || createdMs + expiresInSec * 1000L > System.currentTimeMillis())
}
