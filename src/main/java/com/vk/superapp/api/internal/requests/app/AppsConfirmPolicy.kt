package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Records that the user accepted the policy of the app [appId] (apps.confirmPolicy); true when the server confirms it.
 */
class AppsConfirmPolicy(appId: Long) : WebApiRequest<Boolean>("apps.confirmPolicy") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
