package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Checks a super-app [token] handed over for a sign-in; gives the session and whether a password is needed (auth.validateSuperappToken).
 */
class AuthValidateSuperappToken(token: String) : WebApiRequest<VkAuthValidateSuperappTokenResponse>("auth.validateSuperappToken") {

    init {
        addParam("superapp_token", token)
        setAnonymous(true)
    }

    override fun parse(responseJson: JSONObject): VkAuthValidateSuperappTokenResponse =
        VkAuthValidateSuperappTokenResponse.parse(responseJson.response())
}
