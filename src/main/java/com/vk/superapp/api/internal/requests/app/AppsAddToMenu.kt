package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Adds the app [appId] to the user's menu (apps.addToMenu); true when the server confirms it.
 */
class AppsAddToMenu(appId: Long) : WebApiRequest<Boolean>("apps.addToMenu") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
