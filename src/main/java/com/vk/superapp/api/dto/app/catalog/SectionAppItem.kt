package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A mini app as a catalog section shows it: the app, the texts under it, its badge, the section's
 * track code and the link it opens (null: the app itself).
 */
@Parcelize
data class SectionAppItem(
    val app: WebApiApplication,
    val title: String,
    val subtitle: String?,
    val badge: String?,
    val trackCode: String,
    val url: String?,
) : Parcelable {
    companion object {
        /** Reads an item whose "app_id" names one of [apps]; null for an unknown app. */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): SectionAppItem? {
            val app = apps[json.optLong("app_id")] ?: return null
            return SectionAppItem(
                app = app,
                title = json.optString("title", app.title),
                subtitle = json.optString("subtitle").takeIf { it.isNotEmpty() },
                badge = json.optJSONObject("badge")?.optString("text")?.takeIf { it.isNotEmpty() },
                trackCode = json.optString("track_code"),
                url = json.optString("url").takeIf { it.isNotEmpty() },
            )
        }
    }
}
