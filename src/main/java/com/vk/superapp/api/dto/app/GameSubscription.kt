package com.vk.superapp.api.dto.app

/**
 * A user's subscription in a game (orders.getUserSubscription): the item, its price in votes, the
 * billing period (days), when it expires or was cancelled, and its status.
 */
data class GameSubscription(
    val id: Int,
    val itemId: String,
    val title: String,
    val price: Int,
    val period: Int,
    val status: String,
    val expireTime: Long,
    val cancelReason: String?,
    val photoUrl: String?,
)
