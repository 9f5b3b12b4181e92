package com.vk.superapp.api.dto.app

import com.vk.dto.common.id.UserId

/**
 * One row of a game's leaderboard: the user, the score (or level) and whether it is the user's
 * own row.
 */
data class WebGameLeaderboard(
    val userId: UserId,
    val score: Int,
    val level: Int,
    val points: Int,
    val isCurrentUser: Boolean,
)
