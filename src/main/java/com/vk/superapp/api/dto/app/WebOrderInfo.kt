package com.vk.superapp.api.dto.app

/**
 * An order to be confirmed (orders.createOrder): its id, the item with its title, picture and price
 * in votes, the user's balance and the hash the confirmation must send back.
 */
data class WebOrderInfo(
    val orderId: Int,
    val itemId: String,
    val title: String,
    val photoUrl: String?,
    val price: Int,
    val balance: Int,
    val confirmHash: String,
)
