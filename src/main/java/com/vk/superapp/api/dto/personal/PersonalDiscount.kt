package com.vk.superapp.api.dto.personal

import com.vk.superapp.api.dto.user.WebUserShortInfo

/**
 * The user's personal discount: its id (0: there is none), the banner that shows it, when it ends
 * (unix time, seconds) and the user it is made for.
 */
data class PersonalDiscount(
    val discountId: Int,
    val banner: Banner?,
    val endTime: Long,
    val user: WebUserShortInfo?,
)
