/*
 * Sends the sub-app id and reads the answer object into sub-app info, listing its scopes through
 * toScopes.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthSubAppInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The title, icon and asked scopes of the sub-app [subappId] (auth.getSubAppInfo).
 */
class AuthGetSubAppInfo(private val subappId: Int) : WebApiRequest<VkAuthSubAppInfo>("auth.getSubAppInfo") {

    init {
        addParam("subapp_id", subappId)
    }

    /**
     * If the answer lacks "app_id", the requested subappId is used, which is why the id is kept as
     * a property. Absent "scopes" give an empty list.
     */
    override fun parse(responseJson: JSONObject): VkAuthSubAppInfo =
        responseJson.response().let { VkAuthSubAppInfo(it.optInt("app_id", subappId), it.optString("title"), it.optStringOrNull("icon"), it.optJSONArray("scopes").toScopes()) }
}
