package com.vk.superapp.api.dto.group

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

/**
 * A community with its photo, as sent to mini apps. [isClosed] is the API's closed state: 0 open,
 * 1 closed, 2 private (a private one is shared with a mini app only after the user confirms).
 */
data class WebGroupShortInfo(
    val info: WebGroup,
    val photo: WebImage,
    val isClosed: Int = if (info.isClosed) 1 else 0,
) {
    /** The community for a mini app; [isAppOwner] tells whether it owns the asking app. */
    fun toJson(isAppOwner: Boolean): JSONObject = JSONObject()
        .put("id", info.id)
        .put("name", info.name)
        .put("is_closed", isClosed)
        .put("is_app_owner", isAppOwner)
        .apply {
            photo.images.forEach { size -> put("photo_${size.width}", size.url) }
        }
}
