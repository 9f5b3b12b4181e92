/*
 * Sends an apps.search request whose query, filters, paging, tag ids and anonymity are all set in
 * the constructor, then turns the reply into an AppsSearchResponse of apps, recommended tags and
 * the total count. Parsing reads the response object and throws a JSONException when it, its items
 * array or its count is missing.
 */
package com.vk.superapp.api.requests.app

import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.core.extensions.join
import org.json.JSONObject

public class WebAppsSearch(
    query: String,
    filters: Collection<String> = setOf(TYPE_VK_APPS, TYPE_DIRECT_GAMES),
    offset: Int = 0,
    count: Int = 10,
    tagIds: Collection<Long> = emptySet(),
    unauthorized: Boolean = false
) : WebApiRequest<AppsSearchResponse>("apps.search") {

    init {
        addParam("q", query)
        // Filters go as one comma-separated string, so the default set gives vk_apps,direct_games.
        addParam("filters", filters.join(","))
        addParam("count", count)
        addParam("offset", offset)
        addParam("tag_ids", tagIds.toTypedArray())
        setAnonymous(unauthorized)
    }

    override fun parse(responseJson: JSONObject): AppsSearchResponse {
        val response = responseJson.getJSONObject("response")
        // Entries that are not JSON objects become null and are dropped, but an object lacking app
        // throws.
        val apps = (response.getJSONArray("items")?.let { items ->
            List(items.length()) { i ->
                items.optJSONObject(i)?.let { item ->
                    item.getJSONObject("app")?.let {
                        WebApiApplication.CREATOR.parse(it)
                    }
                }
            }
        } ?: emptyList()).filterNotNull()
        // Recommended tags are optional; an absent array yields an empty list.
        val tags = response.optJSONArray("recommended_tags")?.let { tags ->
            List(tags.length()) { i ->
                tags.optJSONObject(i)?.let {
                    SearchTag.parse(it)
                }
            }
        }?.filterNotNull() ?: emptyList()
        return AppsSearchResponse(
            apps = apps,
            tags = tags,
            count = response.getInt("count")
        )
    }

    public companion object {
        public const val TYPE_VK_APPS: String = "vk_apps"
        public const val TYPE_DIRECT_GAMES: String = "direct_games"
    }
}
