package com.vk.superapp.api.dto.auth

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId

/**
 * One saved account in the sign-in carousel: who it is, the exchange token that signs it in again,
 * its unread notifications and when it last signed in ([lastLogInTimeStamp], 0 when unknown).
 */
data class UserItem(
    val userId: UserId,
    val exchangeToken: String,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: String?,
    val photo200: String?,
    val notificationsCount: Int,
    val profileType: AccountProfileType,
    val lastLogInTimeStamp: Long = 0L,
)
