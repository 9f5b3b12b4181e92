package com.vk.superapp.api.dto.user

/**
 * Whether a friend may be invited to a mini app, with the friend's photo for the invite box.
 */
data class CheckInviteUserData(
    val canInvite: Boolean,
    val photoUrl: String,
)
