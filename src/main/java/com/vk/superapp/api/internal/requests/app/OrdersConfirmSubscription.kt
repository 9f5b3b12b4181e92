/*
 * Confirms a subscription order with its confirm hash and reads back the status and the
 * subscription id.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Confirms the subscription order [orderId] of the app [appId] with its [confirmHash] (orders.confirmSubscription).
 */
class OrdersConfirmSubscription(
    appId: Long,
    orderId: Int,
    confirmHash: String,
) : WebApiRequest<SubscriptionConfirmResult>("orders.confirmSubscription") {

    init {
        addParam("app_id", appId)
        addParam("order_id", orderId)
        addParam("confirm_hash", confirmHash)
    }

    override fun parse(responseJson: JSONObject): SubscriptionConfirmResult {
        val response = responseJson.getJSONObject("response")
        // Neither field is required: a missing status reads as an empty string and a missing
        // subscription_id as 0, so 0 cannot be told apart from absent.
        return SubscriptionConfirmResult(
            status = response.optString("status"),
            subscriptionId = response.optInt("subscription_id"),
        )
    }
}
