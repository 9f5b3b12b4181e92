package com.vk.superapp.api.dto.story

import org.json.JSONObject

/**
 * A story a mini app asks to open in the story editor (VKWebAppShowStoryBox): its background
 * (type "image" or "video" with its url or blob) and the whole request for the editor.
 */
data class WebStoryBox(
    val backgroundType: String,
    val url: String?,
    val blob: String?,
    val params: JSONObject,
) {
    companion object {
        /**
         * Reads "background_type", "url" and "blob"; throws JSONException without a background
         * type.
         */
        fun parse(json: JSONObject): WebStoryBox = WebStoryBox(
            backgroundType = json.getString("background_type"),
            url = json.optString("url").takeIf { it.isNotEmpty() },
            blob = json.optString("blob").takeIf { it.isNotEmpty() },
            params = json,
        )
    }
}
