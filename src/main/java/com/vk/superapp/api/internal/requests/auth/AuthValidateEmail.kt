package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Sends the confirmation code to the email of the sign-in session [sid]; gives the session to confirm in (auth.validateEmail).
 */
class AuthValidateEmail(private val sid: String, forceRemoveAccessToken: Boolean) : WebApiRequest<String>("auth.validateEmail") {

    init {
        addParam("sid", sid)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): String =
        responseJson.response().optString("sid", sid)
}
