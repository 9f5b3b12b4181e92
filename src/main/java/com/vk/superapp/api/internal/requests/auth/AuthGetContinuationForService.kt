package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The token that continues the sign-in in the service [appId] from a silent token ([silentToken], [silentTokenUuid]) or a phone validation session (auth.getContinuationForService).
 */
class AuthGetContinuationForService(
    appId: Int,
    silentToken: String?,
    silentTokenUuid: String?,
    phoneValidationSid: String?,
) : WebApiRequest<VkAuthGetContinuationForServiceResponse>("auth.getContinuationForService") {

    init {
        addParam("app_id", appId)
        addParam("silent_token", silentToken)
        addParam("silent_token_uuid", silentTokenUuid)
        addParam("phone_validation_sid", phoneValidationSid)
    }

    override fun parse(responseJson: JSONObject): VkAuthGetContinuationForServiceResponse =
        VkAuthGetContinuationForServiceResponse(responseJson.response().getString("superapp_token"))
}
