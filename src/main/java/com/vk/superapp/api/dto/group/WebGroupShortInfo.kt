package com.vk.superapp.api.dto.group

import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONObject

/** A community with its photo, as sent to mini apps. */
data class WebGroupShortInfo(
    val info: WebGroup,
    val photo: WebImage,
) {
    /** The community for a mini app; [isAppOwner] tells whether it owns the asking app. */
    fun toJson(isAppOwner: Boolean): JSONObject = JSONObject()
        .put("id", info.id)
        .put("name", info.name)
        .put("is_closed", if (info.isClosed) 1 else 0)
        .put("is_app_owner", isAppOwner)
        .apply {
            photo.images.forEach { size -> put("photo_${size.width}", size.url) }
        }
}
