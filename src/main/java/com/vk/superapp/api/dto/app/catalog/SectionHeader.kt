package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The header of a catalog section: its title and the button beside it (its text, or the names of
 * several buttons).
 */
@Parcelize
data class SectionHeader(
    val sectionTitle: SectionTitle,
    val buttonName: String?,
    val buttonsList: List<String>?,
) : Parcelable {
    companion object {
        fun parse(json: JSONObject): SectionHeader = SectionHeader(
            sectionTitle = SectionTitle.parse(json.optJSONObject("title") ?: json),
            buttonName = json.optJSONObject("button")?.optString("title")?.takeIf { it.isNotEmpty() },
            buttonsList = json.optJSONArray("buttons")?.let { buttons ->
                (0 until buttons.length()).mapNotNull { buttons.optJSONObject(it)?.optString("title") }
            },
        )
    }
}
