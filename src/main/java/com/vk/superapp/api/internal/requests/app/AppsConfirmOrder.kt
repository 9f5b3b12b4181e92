package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Confirms the order [orderId] of the app [appId] with the [confirmHash] the order was created with
 * (apps.confirmOrder); [autoBuyStatus] tells the state of the auto-buy check box.
 */
class AppsConfirmOrder(
    appId: Long,
    orderId: Int,
    confirmHash: String,
    autoBuyStatus: AutoBuyStatus,
) : WebApiRequest<ConfirmResult>("apps.confirmOrder") {

    init {
        addParam("app_id", appId)
        addParam("order_id", orderId)
        addParam("confirm_hash", confirmHash)
        addParam("auto_buy_checked", autoBuyStatus.value)
    }

    override fun parse(responseJson: JSONObject): ConfirmResult {
        val response = responseJson.getJSONObject("response")
        return ConfirmResult(
            status = response.optString("status"),
            orderId = if (response.has("order_id")) response.optInt("order_id") else null,
        )
    }
}
