package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Creates a subscription to the item [itemId] of the app [appId] (orders.createSubscription); [orderId] is the
 * app's own order id, if any.
 */
class OrdersCreateSubscription(
    appId: Long,
    itemId: String,
    orderId: Int?,
) : WebApiRequest<CreateSubscriptionResult>("orders.createSubscription") {

    init {
        addParam("app_id", appId)
        addParam("item", itemId)
        orderId?.let { addParam("order_id", it) }
    }

    override fun parse(responseJson: JSONObject): CreateSubscriptionResult = responseJson.toCreateSubscriptionResult()
}
