package com.vk.auth.satauth

import com.vk.superapp.api.dto.account.ProfileShortInfo

/**
 * Данные профиля пользователя вместе с SAT, если он есть.
 */
internal data class ProfileProviderData(
    val profileData: ProfileShortInfo,
    val superappToken: String?
)
