package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * What signing in with [login] needs next (password, phone or email confirmation); [source] names the screen (auth.validateLogin).
 */
class AuthValidateLogin(login: String, sid: String?, source: String) : WebApiRequest<VkAuthValidateLoginResponse>("auth.validateLogin") {

    init {
        addParam("login", login)
        addParam("sid", sid)
        addParam("source", source)
    }

    override fun parse(responseJson: JSONObject): VkAuthValidateLoginResponse =
        VkAuthValidateLoginResponse.parse(responseJson.response())
}
