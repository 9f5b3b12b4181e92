package com.vk.superapp.api.dto.app.catalog.section

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A category of the mini-app catalog: the section it opens, its title and icon.
 */
@Parcelize
data class AppsCategory(
    val sectionId: String,
    val title: String,
    val iconUrl: String?,
    val trackCode: String?,
) : Parcelable {
    companion object {
        fun parse(json: JSONObject): AppsCategory = AppsCategory(
            sectionId = json.optString("section_id"),
            title = json.optString("title"),
            iconUrl = json.optJSONArray("icon")?.let { icons ->
                // The widest icon of the list.
                (0 until icons.length()).mapNotNull { icons.optJSONObject(it) }
                    .maxByOrNull { it.optInt("width") }?.optString("url")
            },
            trackCode = json.optString("track_code").takeIf { it.isNotEmpty() },
        )
    }
}
