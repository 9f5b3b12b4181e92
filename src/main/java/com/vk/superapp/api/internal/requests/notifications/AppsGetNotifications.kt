/*
 * Requests one page of notifications and joins them with the app entries of the same answer. Apps
 * are indexed by id first, then each item looks up its app by "app_id" to get a name and icon. The
 * items, the read counters and the "next_from" cursor come back together. The cursor is kept only
 * when it is non-empty.
 */
package com.vk.superapp.api.internal.requests.notifications

import com.vk.superapp.api.dto.notification.AppNotification
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * A page of the user's mini-app notifications, from the cursor [startFrom] (null: the first page).
 * With [extended] the answer carries the apps the notifications come from ("apps": id, title,
 * icon), which give each notification its app name and picture.
 */
class AppsGetNotifications(
    startFrom: String?,
    count: Int,
    offset: Int,
    extended: Boolean,
    fields: List<String>?,
) : WebApiRequest<AppsNotificationsGetResponse>("apps.getNotifications") {

    init {
        addParam("start_from", startFrom)
        addParam("count", count)
        addParam("offset", offset)
        addParam("extended", extended)
        addParam("fields", fields)
    }

    override fun parse(responseJson: JSONObject): AppsNotificationsGetResponse {
        val response = responseJson.getJSONObject("response")
        // Keyed by the app's id. An app without "id" lands under 0, and a later entry with the
        // same id replaces an earlier one.
        val apps = HashMap<Long, JSONObject>()
        response.optJSONArray("apps")?.let { array ->
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { apps[it.optLong("id")] = it }
            }
        }
        val items = ArrayList<AppNotification>()
        response.optJSONArray("items")?.let { array ->
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, so items can be fewer than the array's
                // length.
                val item = array.optJSONObject(i) ?: continue
                // No matching app, or no "apps" array at all, leaves appName empty and appImage
                // null.
                val app = apps[item.optLong("app_id")]
                items += AppNotification(
                    appName = app?.optString("title").orEmpty(),
                    appImage = app?.let { appImage(it) },
                    message = item.optString("message"),
                    date = item.optInt("date"),
                    url = item.optString("url"),
                )
            }
        }
        // lastViewed and newNotificationsCount stay null when absent or JSON null instead of
        // reading as 0. An empty "next_from" becomes null.
        return AppsNotificationsGetResponse(
            items = items,
            lastViewed = response.optIntOrNull("last_viewed"),
            newNotificationsCount = response.optIntOrNull("new_count"),
            nextFrom = response.optString("next_from").takeIf { it.isNotEmpty() },
        )
    }

    /**
     * The largest icon the app lists.
     */
    private fun appImage(app: JSONObject): String? =
        listOf("icon_278", "icon_139", "icon_150", "icon_75")
            .firstNotNullOfOrNull { key -> app.optString(key).takeIf { it.isNotEmpty() } }

    /**
     * Tells absence from a real zero: "new_count": 0 gives 0, while a missing key or a JSON null
     * gives null.
     */
    private fun JSONObject.optIntOrNull(key: String): Int? = if (has(key) && !isNull(key)) optInt(key) else null
}
