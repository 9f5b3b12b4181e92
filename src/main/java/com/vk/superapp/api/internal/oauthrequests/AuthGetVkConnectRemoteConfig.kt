package com.vk.superapp.api.internal.oauthrequests

import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The remote settings of the ID service for the app [appId]: where outside sign-ins go (auth.getVkConnectConfig).
 */
class AuthGetVkConnectRemoteConfig(appId: Int) : WebApiRequest<VkConnectRemoteConfig>("auth.getVkConnectConfig") {

    init {
        addParam("app_id", appId)
        setAnonymous(true)
    }

    override fun parse(responseJson: JSONObject): VkConnectRemoteConfig =
        VkConnectRemoteConfig.parse(responseJson.getJSONObject("response"))
}
