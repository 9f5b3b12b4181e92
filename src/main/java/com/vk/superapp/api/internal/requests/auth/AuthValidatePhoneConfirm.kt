package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Confirms [phone] in the session [sid] with the [code] received (or the libverify [session] and [token]);
 * [isCodeAutocomplete] tells the code was filled in automatically (auth.validatePhoneConfirm).
 */
class AuthValidatePhoneConfirm(
    phone: String?,
    sid: String,
    code: String?,
    session: String?,
    token: String?,
    forceRemoveAccessToken: Boolean,
    canSkipPassword: Boolean,
    isCodeAutocomplete: Boolean,
) : WebApiRequest<VkAuthConfirmResponse>("auth.validatePhoneConfirm") {

    init {
        addParam("phone", phone)
        addParam("sid", sid)
        addParam("code", code)
        addParam("session", session)
        addParam("token", token)
        if (canSkipPassword) addParam("can_skip_password", true)
        if (isCodeAutocomplete) addParam("is_code_autocomplete", true)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): VkAuthConfirmResponse = responseJson.response().toConfirmResponse()
}
