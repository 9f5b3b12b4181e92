/*
 * Reads a catalog section's title and subtitle from JSON: a missing title becomes an empty string,
 * and an empty or missing subtitle becomes null.
 */
package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The title (and subtitle) over a catalog section. */
@Parcelize
data class SectionTitle(
    val title: String,
    val subtitle: String?,
) : Parcelable {
    companion object {
        fun parse(json: JSONObject): SectionTitle = SectionTitle(
            title = json.optString("title"),
            subtitle = json.optString("subtitle").takeIf { it.isNotEmpty() },
        )
    }
}
