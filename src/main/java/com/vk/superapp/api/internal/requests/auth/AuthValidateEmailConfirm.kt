package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Confirms the email of the sign-in session [sid] with the [code] sent to it (auth.validateEmailConfirm).
 */
class AuthValidateEmailConfirm(sid: String, code: String, forceRemoveAccessToken: Boolean) : WebApiRequest<VkAuthConfirmResponse>("auth.validateEmailConfirm") {

    init {
        addParam("sid", sid)
        addParam("code", code)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): VkAuthConfirmResponse =
        responseJson.response().toConfirmResponse()
}
