package com.vk.superapp.api.internal.requests.permission

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Records that the user gave the device permission [name] to the app [appId] (apps.setDevicePermissions);
 * true when the server confirms it.
 */
class AppsSetDevicePermissionsRequest(
    appId: Long,
    name: String,
) : WebApiRequest<Boolean>("apps.setDevicePermissions") {

    init {
        addParam("app_id", appId)
        addParam("permission", name)
    }

    override fun parse(responseJson: JSONObject): Boolean {
        val response = responseJson.opt("response")
        return response == 1 || response == true || response == "1"
    }
}
