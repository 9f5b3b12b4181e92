/*
 * Resumes a cancelled subscription and reads the new order through the same parser as
 * orders.createSubscription.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Resumes the cancelled subscription [subscriptionId] of the app [appId] (orders.resumeSubscription).
 */
class OrdersResumeSubscription(
    appId: Long,
    subscriptionId: Int,
    orderId: Int?,
) : WebApiRequest<CreateSubscriptionResult>("orders.resumeSubscription") {

    init {
        addParam("app_id", appId)
        addParam("subscription_id", subscriptionId)
        orderId?.let { addParam("order_id", it) }
    }

    /**
     * toCreateSubscriptionResult reads order_id with getInt, so a reply without an order id
     * throws.
     */
    override fun parse(responseJson: JSONObject): CreateSubscriptionResult = responseJson.toCreateSubscriptionResult()
}
