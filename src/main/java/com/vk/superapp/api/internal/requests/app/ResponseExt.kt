package com.vk.superapp.api.internal.requests.app

import org.json.JSONObject

/**
 * Whether the reply's "response" is a success answer: 1 (or true, "1"), or an object whose "success" is one.
 */
internal fun JSONObject.isSuccessResponse(): Boolean {
    val response = opt("response")
    return when (response) {
        is JSONObject -> response.opt("success").let { it == 1 || it == true || it == "1" }
        else -> response == 1 || response == true || response == "1"
    }
}
