/*
 * Pages through the user's friends for an app, optionally filtered by a query, and parses each
 * item into a WebUserShortInfo.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The user's friends for the app [appId]: [count] from [offset], matching [query] (apps.getFriendsList).
 */
class AppsGetFriendsList(
    appId: Long,
    offset: Int,
    count: Int,
    query: String,
) : WebApiRequest<List<WebUserShortInfo>>("apps.getFriendsList") {

    init {
        addParam("app_id", appId)
        addParam("offset", offset)
        addParam("count", count)
        // An empty query is sent as null rather than as an empty filter string.
        addParam("query", query.ifEmpty { null })
        addParam("extended", 1)
        addParam("fields", WebUserShortInfo.FIELDS)
    }

    override fun parse(responseJson: JSONObject): List<WebUserShortInfo> {
        val items = responseJson.getJSONObject("response").optJSONArray("items") ?: return emptyList()
        // Each entry must be an object: getJSONObject throws on any other value, whereas the other
        // list parsers in this package skip such entries.
        return (0 until items.length()).map { WebUserShortInfo.parse(items.getJSONObject(it)) }
    }
}
