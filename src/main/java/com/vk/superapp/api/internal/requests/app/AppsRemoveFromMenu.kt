package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Removes the app [appId] from the user's menu (apps.removeFromMenu); true when the server confirms it.
 */
class AppsRemoveFromMenu(appId: Long) : WebApiRequest<Boolean>("apps.removeFromMenu") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
