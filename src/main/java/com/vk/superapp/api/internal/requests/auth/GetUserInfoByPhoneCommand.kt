package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The account a super-app token (set with [setSuperappToken]) leads to: the sign-in session, the flow to
 * take and the profile found (auth.getUserInfoByPhone).
 */
class GetUserInfoByPhoneCommand : WebApiRequest<GetUserInfoByPhone>("auth.getUserInfoByPhone") {

    init {
        setAnonymous(true)
    }

    fun setSuperappToken(token: String) {
        addParam("superapp_token", token)
    }

    override fun parse(responseJson: JSONObject): GetUserInfoByPhone = GetUserInfoByPhone.parse(responseJson.response())
}
