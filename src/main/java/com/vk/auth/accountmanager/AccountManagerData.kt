package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId

/** One signed-in account as kept in the system account manager. */
data class AccountManagerData(
    val uid: UserId,
    val username: String,
    val accessToken: String,
    val secret: String?,
    val expiresInSec: Int,
    val trustedHash: String?,
    val createdMs: Long,
    val ordinal: Int,
    val exchangeToken: String,
) {
    val userId: UserId get() = uid
}
