package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppLaunchParams
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The launch parameters of the app [appId] opened from [referrer] (in the community [groupId], if any)
 * (apps.getAppLaunchParams).
 */
class AppsGetAppLaunchParams(
    appId: Long,
    referrer: String,
    groupId: Long?,
) : WebApiRequest<AppLaunchParams>("apps.getAppLaunchParams") {

    init {
        addParam("app_id", appId)
        addParam("referrer", referrer)
        groupId?.let { addParam("group_id", it) }
    }

    override fun parse(responseJson: JSONObject): AppLaunchParams =
        AppLaunchParams(responseJson.optJSONObject("response") ?: JSONObject())
}
