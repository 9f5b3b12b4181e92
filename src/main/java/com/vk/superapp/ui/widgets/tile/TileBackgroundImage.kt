package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A picture drawn on a tile (its background or an overlapped icon): the image in its sizes and
 * how its icon is cut.
 */
@Parcelize
data class TileBackgroundImage(
    val image: WebImage,
    val style: TileStyle?,
) : Parcelable {
    companion object {
        /** Reads "images" (a list of sizes) and "style" ("type": circle or none, "is_verified"); null gives null. */
        fun parse(json: JSONObject?): TileBackgroundImage? {
            json ?: return null
            val style = json.optJSONObject("style")?.let { s ->
                TileStyle(
                    type = if (s.optString("type") == "circle") TileType.CIRCLE else TileType.NONE,
                    isVerified = s.optBoolean("is_verified", false),
                )
            }
            return TileBackgroundImage(WebImage.parse(json.optJSONArray("images")), style)
        }
    }
}
