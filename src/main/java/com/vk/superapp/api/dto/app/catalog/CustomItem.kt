package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An item of a paginated catalog section: an icon with a title that runs an [action] (open a mini
 * app, a link, a native app). [uid] names its badge on the server, [name] its counter.
 */
@Parcelize
data class CustomItem(
    val uid: String?,
    val name: String,
    val title: String,
    val icon: WebImage,
    val action: WebAction?,
    val badgeInfo: BadgeInfo?,
    val trackCode: String,
) : Parcelable {
    companion object {
        fun parse(json: JSONObject): CustomItem = CustomItem(
            uid = json.optString("uid").ifEmpty { null },
            name = json.optString("name"),
            title = json.optString("title"),
            icon = WebImage.parse(json.optJSONArray("icon")),
            action = WebAction.parse(json.optJSONObject("action")),
            badgeInfo = json.optBadgeInfo(),
            trackCode = json.optString("track_code"),
        )
    }
}
