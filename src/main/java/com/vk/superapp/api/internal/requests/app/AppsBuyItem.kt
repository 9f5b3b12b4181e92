package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Buys the [item] of [type] in the app [appId] under the app's order [orderId] (apps.buyItem).
 */
class AppsBuyItem(
    appId: Long,
    type: String?,
    item: String?,
    orderId: Int,
) : WebApiRequest<WebOrder>("apps.buyItem") {

    init {
        addParam("app_id", appId)
        addParam("type", type)
        addParam("item", item)
        addParam("order_id", orderId)
    }

    override fun parse(responseJson: JSONObject): WebOrder {
        val response = responseJson.getJSONObject("response")
        return WebOrder(orderId = response.optInt("order_id"), status = response.optString("status"))
    }
}
