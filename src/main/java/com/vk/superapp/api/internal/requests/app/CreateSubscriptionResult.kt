package com.vk.superapp.api.internal.requests.app

/**
 * A subscription made or resumed (orders.createSubscription / resumeSubscription): the order to
 * confirm with its hash, the subscription's item, title, picture, price in votes and billing period
 * (days), and the user's balance.
 */
data class CreateSubscriptionResult(
    val orderId: Int,
    val confirmHash: String,
    val itemId: String,
    val title: String,
    val photoUrl: String?,
    val price: Int,
    val period: Int,
    val balance: Int,
)
