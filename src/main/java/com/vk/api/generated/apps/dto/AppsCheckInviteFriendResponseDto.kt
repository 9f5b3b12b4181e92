package com.vk.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Whether the user can be invited to the mini app (apps.checkInviteFriend), with the user's photo.
 */
data class AppsCheckInviteFriendResponseDto(
    @SerializedName("can_invite")
    val canInvite: Boolean,
    @SerializedName("photo")
    val photo: Photo? = null,
) {
    data class Photo(
        @SerializedName("url")
        val url: String? = null,
    )
}
