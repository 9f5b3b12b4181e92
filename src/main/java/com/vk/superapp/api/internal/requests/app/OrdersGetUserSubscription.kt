/*
 * Fetches one of the user's subscriptions in an app and maps the reply object onto
 * GameSubscription.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The user's subscription [subscriptionId] in the app [appId] (orders.getUserSubscription).
 */
class OrdersGetUserSubscription(
    appId: Long,
    subscriptionId: Int,
) : WebApiRequest<GameSubscription>("orders.getUserSubscription") {

    init {
        addParam("app_id", appId)
        addParam("subscription_id", subscriptionId)
    }

    override fun parse(responseJson: JSONObject): GameSubscription {
        val response = responseJson.getJSONObject("response")
        // Only id is required and throws when missing. The other numbers default to 0 and strings
        // to empty, and an empty cancel_reason or photo_url becomes null, so a reply without
        // cancel_reason gets null there.
        return GameSubscription(
            id = response.getInt("id"),
            itemId = response.optString("item_id"),
            title = response.optString("title"),
            price = response.optInt("price"),
            period = response.optInt("period"),
            status = response.optString("status"),
            expireTime = response.optLong("expire_time"),
            cancelReason = response.optString("cancel_reason").ifEmpty { null },
            photoUrl = response.optString("photo_url").ifEmpty { null },
        )
    }
}
