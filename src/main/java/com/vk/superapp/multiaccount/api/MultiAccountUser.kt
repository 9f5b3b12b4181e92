package com.vk.superapp.multiaccount.api

import com.vk.dto.common.id.UserId

/**
 * An account of the multi-account: its user, the data shown for it and whether its session can
 * still be used (an unavailable one must sign in again).
 */
data class MultiAccountUser(
    val userId: UserId,
    val data: MultiAccountUserData,
    val isSessionAvailable: Boolean,
)
