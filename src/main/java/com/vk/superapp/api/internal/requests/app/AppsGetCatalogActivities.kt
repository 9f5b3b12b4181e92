/*
 * Fetches the friends' app activity feed and turns each readable entry into a WebAppActivities,
 * skipping what cannot be read.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * What the user's friends do in apps: each app with the friends in it and a text (apps.getCatalogActivities).
 */
class AppsGetCatalogActivities : WebApiRequest<List<WebAppActivities>>("apps.getCatalogActivities") {

    override fun parse(responseJson: JSONObject): List<WebAppActivities> {
        // A reply without items yields an empty list rather than an error.
        val items = responseJson.getJSONObject("response").optJSONArray("items") ?: return emptyList()
        return (0 until items.length()).mapNotNull { items.optJSONObject(it) }.mapNotNull { item ->
            val app = item.optJSONObject("app") ?: return@mapNotNull null
            // A missing friend_ids gives an empty id list, and an empty or missing text becomes
            // null.
            val friends = item.optJSONArray("friend_ids")
            WebAppActivities(
                app = WebApiApplication.parse(app),
                friendIds = if (friends == null) emptyList() else (0 until friends.length()).map { friends.optLong(it) },
                text = item.optString("text").ifEmpty { null },
            )
        }
    }
}
