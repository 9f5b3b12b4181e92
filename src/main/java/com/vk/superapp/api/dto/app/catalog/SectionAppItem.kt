package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.menu.BadgeInfo
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A mini app as a catalog section shows it: the app, the texts under it, its badge, the section's
 * track code and the link it opens (null: the app itself); [uid] names its badge on the server.
 */
@Parcelize
data class SectionAppItem(
    val app: WebApiApplication,
    val title: String,
    val subtitle: String?,
    val badgeInfo: BadgeInfo?,
    val trackCode: String,
    val url: String?,
    val uid: String? = null,
) : Parcelable {
    /** The address the item opens: its own link, else the app's. */
    val webViewUrl: String get() = url ?: app.webViewUrl.orEmpty()

    companion object {
        /** Reads an item whose "app_id" names one of [apps]; null for an unknown app. */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): SectionAppItem? {
            val app = apps[json.optLong("app_id")] ?: return null
            return SectionAppItem(
                app = app,
                title = json.optString("title", app.title),
                subtitle = json.optString("subtitle").takeIf { it.isNotEmpty() },
                badgeInfo = json.optBadgeInfo(),
                trackCode = json.optString("track_code"),
                url = json.optString("url").takeIf { it.isNotEmpty() },
                uid = json.optString("uid").ifEmpty { null },
            )
        }
    }
}
