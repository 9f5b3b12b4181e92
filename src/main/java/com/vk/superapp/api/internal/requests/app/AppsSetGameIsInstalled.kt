package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Records that the game [appId] was installed (with the [trackCode] of where it came from) (apps.setGameIsInstalled); true when the server confirms it.
 */
class AppsSetGameIsInstalled(appId: Long, trackCode: String?) : WebApiRequest<Boolean>("apps.setGameIsInstalled") {

    init {
        addParam("app_id", appId)
        addParam("track_code", trackCode)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
