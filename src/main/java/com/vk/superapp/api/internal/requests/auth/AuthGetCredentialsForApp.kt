/*
 * Sends the app id and reads the answer's "items" array into a credentials list through the shared
 * objects() helper.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The user's tokens for the app [appId] (one per signed-in account) (auth.getCredentialsForApp).
 */
class AuthGetCredentialsForApp(appId: Long) : WebApiRequest<List<VkAuthAppCredentials>>("auth.getCredentialsForApp") {

    init {
        addParam("app_id", appId)
    }

    /**
     * A missing "items" array gives an empty list. An item without "user_id" or "access_token"
     * throws, while a missing "expires_in" reads as 0.
     */
    override fun parse(responseJson: JSONObject): List<VkAuthAppCredentials> =
        responseJson.response().optJSONArray("items").objects().map { VkAuthAppCredentials(UserId(it.getLong("user_id")), it.getString("access_token"), it.optInt("expires_in")) }
}
