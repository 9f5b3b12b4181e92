package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Whether the user must confirm the phone now ([isAuth]: during sign-in; in the app [appId], if any) (auth.validatePhoneCheck).
 */
class AuthValidatePhoneCheck(isAuth: Boolean, appId: Long?) : WebApiRequest<VkAuthValidatePhoneCheckResponse>("auth.validatePhoneCheck") {

    init {
        addParam("is_auth", isAuth)
        appId?.let { addParam("app_id", it) }
    }

    override fun parse(responseJson: JSONObject): VkAuthValidatePhoneCheckResponse =
        responseJson.response().let { VkAuthValidatePhoneCheckResponse(it.optFlag("need_validation"), it.optStringOrNull("sid"), it.optFlag("can_skip")) }
}
