package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The access scopes apps can ask for, with their titles and descriptions (auth.getAppScopes).
 */
class AuthGetAppScopes : WebApiRequest<List<VkAuthAppScope>>("auth.getAppScopes") {

    override fun parse(responseJson: JSONObject): List<VkAuthAppScope> =
        responseJson.response().optJSONArray("items").toScopes()
}
