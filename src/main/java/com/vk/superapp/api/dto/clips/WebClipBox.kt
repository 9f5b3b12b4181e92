package com.vk.superapp.api.dto.clips

import org.json.JSONObject

/**
 * A clip a mini app asks to publish (VKWebAppShowClipBox): the clip's video and its raw
 * parameters as the app sent them.
 */
data class WebClipBox(
    val url: String,
    val params: JSONObject,
) {
    companion object {
        fun parse(json: JSONObject): WebClipBox = WebClipBox(
            url = json.optString("url"),
            params = json,
        )
    }
}
