package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Cancels the user's subscription [subscriptionId] in the app [appId] (orders.cancelUserSubscription).
 */
class OrdersCancelUserSubscription(
    appId: Int,
    subscriptionId: Int,
) : WebApiRequest<OrdersCancelUserSubscription.CancelResult>("orders.cancelUserSubscription") {

    init {
        addParam("app_id", appId)
        addParam("subscription_id", subscriptionId)
    }

    /**
     * A 1 (or true) answer is a cancelled subscription; anything else an error answer.
     */
    override fun parse(responseJson: JSONObject): CancelResult {
        val response = responseJson.opt("response")
        return if (response == 1 || response == true || response == "1") CancelResult.SUCCESS else CancelResult.ERROR
    }

    enum class CancelResult {
        SUCCESS,
        ERROR,
    }
}
