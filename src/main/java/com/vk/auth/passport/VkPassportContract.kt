package com.vk.auth.passport

import com.vk.superapp.api.dto.account.ProfileShortInfo

/** The signed-in user's profile card. */
interface VkPassportContract {

    /** The profile shown with the super-app token it was loaded with, if any. */
    data class PassportData(
        val profileShortInfo: ProfileShortInfo,
        val superappToken: String?
    )
}
