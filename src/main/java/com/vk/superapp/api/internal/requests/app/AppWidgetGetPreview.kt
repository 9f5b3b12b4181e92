package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The preview of the community widget of the app [appId] for the community [groupId]: the widget [code] of
 * the widget [type] run by the server (appWidgets.getPreview). The answer is the widget as the server renders it.
 */
class AppWidgetGetPreview(
    groupId: Long,
    appId: Long,
    code: String,
    type: String,
) : WebApiRequest<JSONObject>("appWidgets.getPreview") {

    init {
        addParam("group_id", groupId)
        addParam("app_id", appId)
        addParam("code", code)
        addParam("type", type)
    }

    override fun parse(responseJson: JSONObject): JSONObject = responseJson.getJSONObject("response")
}
