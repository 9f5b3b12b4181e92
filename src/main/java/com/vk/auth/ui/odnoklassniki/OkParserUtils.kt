package com.vk.auth.ui.odnoklassniki

import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone

/** Turns the accounts found for the migration into list entries. */
internal object OkParserUtils {

    fun silentToUsers(list: List<SilentAuthInfo>): List<UserInfo> = list.map { info ->
        UserInfo(
            fullName = listOfNotNull(info.firstName, info.lastName).filter { it.isNotEmpty() }.joinToString(" "),
            phone = info.phone,
            avatarUrl = info.photo200 ?: info.photo100 ?: info.photo50,
            silentUser = info,
        )
    }

    /** Null when the token's phone has no account. */
    fun mainInfoToUser(info: GetUserInfoByPhone): UserInfo? = info.profile?.let { profile ->
        UserInfo(
            fullName = profile.fullName,
            phone = profile.maskedPhone,
            avatarUrl = profile.photo200,
        )
    }
}
