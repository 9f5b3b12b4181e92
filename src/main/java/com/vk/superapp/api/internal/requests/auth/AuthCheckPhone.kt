package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Checks that [phone] can be used for signing up or in (auth.checkPhone).
 */
class AuthCheckPhone(phone: String, forceRemoveAccessToken: Boolean) : WebApiRequest<Boolean>("auth.checkPhone") {

    init {
        addParam("phone", phone)
        forceRemoveAccessToken(forceRemoveAccessToken)
    }

    override fun parse(responseJson: JSONObject): Boolean =
        responseJson.isOkResponse()
}
