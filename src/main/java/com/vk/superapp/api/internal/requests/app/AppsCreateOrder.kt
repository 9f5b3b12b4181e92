package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Creates an order of the item [itemId] in the app [appId] (apps.createOrder); [orderId] is the app's own
 * order id, if any. The answer holds what the purchase dialog shows and the hash that confirms it.
 */
class AppsCreateOrder(
    appId: Long,
    itemId: String,
    orderId: Int?,
) : WebApiRequest<WebOrderInfo>("apps.createOrder") {

    init {
        addParam("app_id", appId)
        addParam("item", itemId)
        orderId?.let { addParam("order_id", it) }
    }

    override fun parse(responseJson: JSONObject): WebOrderInfo {
        val response = responseJson.getJSONObject("response")
        return WebOrderInfo(
            orderId = response.getInt("order_id"),
            itemId = response.optString("item_id", response.optString("item")),
            title = response.optString("title"),
            photoUrl = response.optString("photo_url").ifEmpty { null },
            price = response.optInt("price"),
            balance = response.optInt("balance"),
            confirmHash = response.optString("confirm_hash"),
        )
    }
}
