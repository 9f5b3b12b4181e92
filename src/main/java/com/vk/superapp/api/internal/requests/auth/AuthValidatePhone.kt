package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Starts the confirmation of [phone] in the session [sid]: the server sends the code ([voice]: by a call) and
 * tells how it comes. The flags tell what this client supports (auth.validatePhone).
 */
class AuthValidatePhone(
    sid: String?,
    phone: String?,
    voice: Boolean,
    libverifySupport: Boolean,
    forceRemoveAccessToken: Boolean,
    disablePartial: Boolean,
    allowPush: Boolean = false,
    allowEmail: Boolean = false,
    allowPasskey: Boolean = false,
) : WebApiRequest<VkAuthValidatePhoneResult>("auth.validatePhone") {

    init {
        addParam("sid", sid)
        addParam("phone", phone)
        addParam("voice", voice)
        addParam("libverify_support", libverifySupport)
        if (disablePartial) addParam("disable_partial", true)
        if (allowPush) addParam("allow_push", true)
        if (allowEmail) addParam("allow_email", true)
        if (allowPasskey) addParam("allow_passkey", true)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): VkAuthValidatePhoneResult = responseJson.response().toValidatePhoneResult()
}
