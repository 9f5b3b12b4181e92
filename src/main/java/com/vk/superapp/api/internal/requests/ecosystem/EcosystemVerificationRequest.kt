package com.vk.superapp.api.internal.requests.ecosystem

import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * A call of the ecosystem verification methods ([method]) for the sign-in session [sid] on the
 * device [deviceId]; the "response" object is read into [responseClass].
 */
class EcosystemVerificationRequest<T : Any>(
    method: String,
    sid: String,
    deviceId: String,
    private val responseClass: Class<T>,
) : WebApiRequest<T>(method) {

    init {
        addParam("sid", sid)
        addParam("device_id", deviceId)
    }

    override fun parse(responseJson: JSONObject): T =
        GsonHolder.gson.fromJson(responseJson.getJSONObject("response").toString(), responseClass)
}
