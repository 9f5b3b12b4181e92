package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.WebApiApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * The apps of a JSON array of app objects.
 */
internal fun JSONArray?.toApps(): List<WebApiApplication> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it)?.let(WebApiApplication::parse) }

/**
 * A section of apps: its id, title and items (count: the server's total, else the items given).
 */
internal fun JSONObject.toAppsSection(): AppsSection {
    val items = optJSONArray("items").toApps()
    return AppsSection(
        id = optString("id", optString("section_id")),
        title = optString("title").ifEmpty { null },
        items = items,
        count = optInt("count", items.size),
    )
}
