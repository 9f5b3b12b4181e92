package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Signs the user out of the app [clientId] on the server (auth.logout).
 */
class AuthClientLogout(clientId: Int) : WebApiRequest<Boolean>("auth.logout") {

    init {
        addParam("client_id", clientId)
    }

    override fun parse(responseJson: JSONObject): Boolean =
        responseJson.isOkResponse()
}
