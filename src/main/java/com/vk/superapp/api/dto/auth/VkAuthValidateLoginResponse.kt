/*
 * Turns a login-validation JSON reply into a typed response, matching the "result" string to one
 * of three outcomes and copying the optional sid, phone and email.
 */
package com.vk.superapp.api.dto.auth

import org.json.JSONException
import org.json.JSONObject

data class VkAuthValidateLoginResponse(
    val result: ValidateResult,
    val sid: String?,
    val phone: String?,
    val email: String?
) {
    enum class ValidateResult(val value: String) {
        NEED_PASSWORD("need_password"),
        NEED_PHONE_CONFIRM("need_phone_confirm"),
        NEED_EMAIL_CONFIRM("need_email_confirm")
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VkAuthValidateLoginResponse {
            val resultValue = json.getString("result")
            // A result string matching no enum value makes first throw NoSuchElementException, not
            // JSONException.
            val result = ValidateResult.values().first {
                it.value == resultValue
            }
            // optString gives an empty string, not null, for a missing key, so parse never sets
            // these fields to null.
            val sid = json.optString("sid")
            val phone = json.optString("phone")
            val email = json.optString("email")
            return VkAuthValidateLoginResponse(
                result,
                sid,
                phone,
                email
            )
        }
    }
}
