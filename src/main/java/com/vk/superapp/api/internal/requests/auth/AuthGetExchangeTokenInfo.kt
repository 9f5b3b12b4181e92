/*
 * Sends the exchange token with the app id, flagged anonymous, and reads the owner's id, names and
 * photo from the answer.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The user an [exchangeToken] of the app [clientId] belongs to (auth.getExchangeTokenInfo).
 */
class AuthGetExchangeTokenInfo(exchangeToken: String, clientId: Int) : WebApiRequest<VkAuthExchangeTokenInfo>("auth.getExchangeTokenInfo") {

    init {
        addParam("exchange_token", exchangeToken)
        addParam("client_id", clientId)
        setAnonymous(true)
    }

    /**
     * A missing "user_id" throws. Missing names read as empty strings, while a missing or empty
     * "photo_200" becomes null through optStringOrNull.
     */
    override fun parse(responseJson: JSONObject): VkAuthExchangeTokenInfo =
        responseJson.response().let { VkAuthExchangeTokenInfo(UserId(it.getLong("user_id")), it.optString("first_name"), it.optString("last_name"), it.optStringOrNull("photo_200")) }
}
