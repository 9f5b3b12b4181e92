package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Uninstalls the app [appId] for the user (apps.uninstall); true when the server confirms it.
 */
class AppUninstall(appId: Long) : WebApiRequest<Boolean>("apps.uninstall") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
