/*
 * Requests a page of apps recommended after a given app and parses the items array into
 * WebApiApplication entries.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Apps recommended on [platform] after the app [appId] (opened from [ref]): [count] from [offset]
 * (apps.getRecommendations).
 */
class AppsGetRecommendations(
    platform: String?,
    count: Int,
    offset: Int,
    appId: Int,
    ref: String?,
) : WebApiRequest<List<WebApiApplication>>("apps.getRecommendations") {

    init {
        addParam("platform", platform)
        addParam("count", count)
        addParam("offset", offset)
        addParam("app_id", appId)
        addParam("ref", ref)
    }

    /**
     * A missing items array gives an empty list through toApps, and non-object entries are
     * skipped.
     */
    override fun parse(responseJson: JSONObject): List<WebApiApplication> =
        responseJson.getJSONObject("response").optJSONArray("items").toApps()
}
