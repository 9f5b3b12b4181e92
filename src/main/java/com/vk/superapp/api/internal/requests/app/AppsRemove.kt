package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Removes the app [appId] from the user's apps (apps.remove); true when the server confirms it.
 */
class AppsRemove(appId: Long) : WebApiRequest<Boolean>("apps.remove") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
