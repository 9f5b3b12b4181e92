package com.vk.auth.ui.odnoklassniki

import com.vk.silentauth.SilentAuthInfo

/**
 * One account offered for the migration: a silent-auth account of another app ([silentUser] set) or the one the
 * token belongs to; [chosen] marks the selected entry.
 */
data class UserInfo(
    val fullName: String,
    val phone: String?,
    val avatarUrl: String?,
    val silentUser: SilentAuthInfo? = null,
    val chosen: Boolean = false,
)
