package com.vk.superapp.api.dto.auth

import org.json.JSONException
import org.json.JSONObject

/**
 * Answer to the start of an access check: the first factor the user must pass and, when the
 * server asks for one, the second.
 */
data class InitPasswordCheckResponse(
    val accessFactor: AccessFactor?,
    val accessFactor2: AccessFactor2?,
) {
    enum class AccessFactor(val value: String) {
        PASSWORD("password"),
        SMS_CODE("sms_code");

        companion object {
            fun from(value: String?): AccessFactor? = entries.firstOrNull { it.value == value }
        }
    }

    enum class AccessFactor2(val value: String) {
        SMS_CODE(InitPasswordCheckAccessFactor.SMS_CODE.value);

        companion object {
            fun from(value: String?): AccessFactor2? = entries.firstOrNull { it.value == value }
        }
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): InitPasswordCheckResponse = InitPasswordCheckResponse(
            accessFactor = AccessFactor.from(json.optString("access_factor", "")),
            accessFactor2 = AccessFactor2.from(json.optString("access_factor_2", "")),
        )
    }
}
