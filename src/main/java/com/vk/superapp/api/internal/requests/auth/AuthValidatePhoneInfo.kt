/*
 * Sends the session and phone and reads back the code's delivery type, its length and the masked
 * phone.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * How the code of the phone validation session [sid] for [phone] comes (auth.validatePhoneInfo).
 */
class AuthValidatePhoneInfo(sid: String, phone: String, forceRemoveAccessToken: Boolean) : WebApiRequest<VkAuthValidatePhoneInfo>("auth.validatePhoneInfo") {

    init {
        addParam("sid", sid)
        addParam("phone", phone)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    /**
     * Unlike toValidatePhoneResult, there is no SMS fallback here: an absent "validation_type"
     * goes to fromValue as null and the result is whatever that returns. A missing "code_length"
     * reads as 0, and an empty mask reads as null.
     */
    override fun parse(responseJson: JSONObject): VkAuthValidatePhoneInfo =
        responseJson.response().let { VkAuthValidatePhoneInfo(VkAuthValidatePhoneResult.ValidationType.fromValue(it.optStringOrNull("validation_type")), it.optInt("code_length"), it.optStringOrNull("phone_mask")) }
}
