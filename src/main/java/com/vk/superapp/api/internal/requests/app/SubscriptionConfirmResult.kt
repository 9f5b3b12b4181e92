package com.vk.superapp.api.internal.requests.app

/**
 * A confirmed subscription: the order's status and the subscription's id.
 */
data class SubscriptionConfirmResult(
    val status: String,
    val subscriptionId: Int,
)
