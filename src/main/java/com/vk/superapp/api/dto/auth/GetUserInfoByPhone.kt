/*
 * Parses a JSON object into a session id, flow type, optional profile, masked phone and old-phone
 * flag; a missing required key throws.
 */
package com.vk.superapp.api.dto.auth

import org.json.JSONObject

data class GetUserInfoByPhone(
    val sid: String,
    val flowType: FlowType,
    val profile: VkAuthProfileInfo?,
    val maskedPhone: String?,
    val isOldPhone: Boolean?
) {
    companion object {
        fun parse(json: JSONObject): GetUserInfoByPhone {
            val sid = json.getString("sid")
            // The !! turns an unrecognised flow_type value into a NullPointerException.
            val flowType = FlowType.find(json.getString("flow_type"))!!
            val profile = if (json.has("profile")) {
                VkAuthProfileInfo.parse(json.getJSONObject("profile"))
            } else {
                null
            }
            val maskedPhone = json.optString("hidden_phone_number")
            // Unlike the optional fields, a missing flag makes getBoolean throw a JSONException.
            val isOldPhone = json.getBoolean("is_old_service_phone_number")
            return GetUserInfoByPhone(sid, flowType, profile, maskedPhone, isOldPhone)
        }
    }
}
