/*
 * Requests an app's signature for a request id and reads the sign, the timestamp and two optional
 * fields into AppsSecretHash.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSecretHash
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The signature of the app [appId] for its request [requestId] (apps.getSecretHash).
 */
class AppsGetSecretHash(
    appId: Long,
    requestId: String?,
) : WebApiRequest<AppsSecretHash>("apps.getSecretHash") {

    init {
        addParam("app_id", appId)
        addParam("request_id", requestId)
    }

    override fun parse(responseJson: JSONObject): AppsSecretHash {
        val response = responseJson.getJSONObject("response")
        // Neither field is required: a missing sign reads as an empty string and a missing ts as
        // 0.
        return AppsSecretHash(sign = response.optString("sign"), ts = response.optLong("ts")).apply {
            // payload and eduSign are set after construction, and an empty value for either is
            // stored as null.
            payload = response.optString("payload").ifEmpty { null }
            eduSign = response.optString("edu_sign").ifEmpty { null }
        }
    }
}
