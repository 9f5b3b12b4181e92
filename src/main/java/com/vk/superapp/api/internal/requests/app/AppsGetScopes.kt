package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The access scopes of the kind [type] with their titles, by name (apps.getScopes).
 */
class AppsGetScopes(type: String) : WebApiRequest<Map<String, String>>("apps.getScopes") {

    init {
        addParam("type", type)
    }

    override fun parse(responseJson: JSONObject): Map<String, String> {
        val items = responseJson.getJSONObject("response").optJSONArray("items") ?: return emptyMap()
        return (0 until items.length()).mapNotNull { items.optJSONObject(it) }
            .associate { it.optString("name") to it.optString("title") }
    }
}
