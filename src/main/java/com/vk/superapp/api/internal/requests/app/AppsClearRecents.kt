package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Clears the user's recently used apps of [platform] (null: all) (apps.clearRecents); true when the server confirms it.
 */
class AppsClearRecents(platform: String?) : WebApiRequest<Boolean>("apps.clearRecents") {

    init {
        addParam("platform", platform)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
