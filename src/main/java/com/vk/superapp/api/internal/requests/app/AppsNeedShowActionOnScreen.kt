package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Whether the app [appId] (at [url]) should suggest an action to the user now, and which
 * (apps.needShowActionOnScreen).
 */
class AppsNeedShowActionOnScreen(
    appId: Long,
    url: String?,
) : WebApiRequest<AddActionSuggestion>("apps.needShowActionOnScreen") {

    init {
        addParam("app_id", appId)
        addParam("url", url)
    }

    override fun parse(responseJson: JSONObject): AddActionSuggestion {
        val response = responseJson.getJSONObject("response")
        return AddActionSuggestion(
            actionType = response.optString("action_type").ifEmpty { null },
            needToShow = response.optInt("need_to_show") == 1 || response.optBoolean("need_to_show"),
        )
    }
}
