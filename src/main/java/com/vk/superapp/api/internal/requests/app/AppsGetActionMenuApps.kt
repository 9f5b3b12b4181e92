/*
 * Requests the action-menu apps of one app and packs the parsed app list with its count into
 * ActionMenuApps.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.ActionMenuApps
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The apps the action menu of the app [appId] offers (apps.getActionMenuApps).
 */
class AppsGetActionMenuApps(appId: Int) : WebApiRequest<ActionMenuApps>("apps.getActionMenuApps") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): ActionMenuApps {
        val response = responseJson.getJSONObject("response")
        val apps = response.optJSONArray("items").toApps()
        // The count falls back to the parsed list size when the server omits it; for example,
        // three items and no count give 3.
        return ActionMenuApps(count = response.optInt("count", apps.size), apps = apps)
    }
}
