/*
 * Requests one app and parses the reply into a WebApiApplication, accepting either of the two
 * reply shapes handled in parse.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppFields
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The app [appId] opened from [ref], with the extra [appFields] (apps.get).
 */
class AppsGet(
    appId: Long,
    ref: String?,
    appFields: List<AppFields>?,
) : WebApiRequest<WebApiApplication>("apps.get") {

    init {
        addParam("app_id", appId)
        addParam("ref", ref)
        addParam("fields", appFields?.map { it.value })
    }

    override fun parse(responseJson: JSONObject): WebApiApplication {
        val response = responseJson.getJSONObject("response")
        // With an items array, the first entry is the app, and an empty array makes
        // getJSONObject(0) throw. Without one, the response object is itself the app.
        val app = response.optJSONArray("items")?.getJSONObject(0) ?: response
        return WebApiApplication.parse(app)
    }
}
