package com.vk.superapp.api.internal.requests.app

import org.json.JSONObject

/**
 * Reads the answer of orders.createSubscription / orders.resumeSubscription: the order to confirm and what the
 * subscription dialog shows.
 */
internal fun JSONObject.toCreateSubscriptionResult(): CreateSubscriptionResult {
    val response = getJSONObject("response")
    return CreateSubscriptionResult(
        orderId = response.getInt("order_id"),
        confirmHash = response.optString("confirm_hash"),
        itemId = response.optString("item_id"),
        title = response.optString("title"),
        photoUrl = response.optString("photo_url").ifEmpty { null },
        price = response.optInt("price"),
        period = response.optInt("period"),
        balance = response.optInt("balance"),
    )
}
