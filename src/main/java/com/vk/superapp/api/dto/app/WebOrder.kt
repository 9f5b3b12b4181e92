package com.vk.superapp.api.dto.app

/**
 * A placed mini-app order (apps.order): its id and the status the server gave it.
 */
data class WebOrder(
    val orderId: Int,
    val status: String,
)
