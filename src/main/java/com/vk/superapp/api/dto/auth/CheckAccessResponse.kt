/*
 * Parses the token from JSON; optString gives an empty string instead of failing when the key is
 * absent.
 */
package com.vk.superapp.api.dto.auth

import org.json.JSONObject

data class CheckAccessResponse(
    val token: String
) {
    companion object {
        fun parse(json: JSONObject) = CheckAccessResponse(
            token = json.optString("token")
        )
    }
}
