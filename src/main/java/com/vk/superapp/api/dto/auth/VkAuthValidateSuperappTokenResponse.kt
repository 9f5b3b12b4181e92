package com.vk.superapp.api.dto.auth

import org.json.JSONException
import org.json.JSONObject

/**
 * Answer to the check of a super-app token: the session id of the sign-in it starts and whether
 * that sign-in still asks for the account's password.
 */
data class VkAuthValidateSuperappTokenResponse(
    val sid: String,
    val needPassword: Boolean,
) {
    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VkAuthValidateSuperappTokenResponse =
            VkAuthValidateSuperappTokenResponse(
                sid = json.getString("sid"),
                needPassword = json.optBoolean("need_password", json.optInt("need_password") == 1),
            )
    }
}
