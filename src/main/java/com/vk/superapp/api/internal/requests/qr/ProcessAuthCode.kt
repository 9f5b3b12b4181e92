package com.vk.superapp.api.internal.requests.qr

import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * A sign-in code shown as a QR code on another device: [Companion.Action.INFO] asks what sign-in
 * waits behind it (with a map of the place, sized [mapHeightPx] x [mapWidthPx]),
 * [Companion.Action.ALLOW] confirms it for the signed-in account. A missing map size is not sent.
 */
class ProcessAuthCode(
    action: Action,
    mapHeightPx: Int? = null,
    mapWidthPx: Int? = null,
    authCode: String,
) : WebApiRequest<QrInfoResponse>("auth.processAuthCode") {

    init {
        addParam("auth_code", authCode)
        addParam("action", action.value)
        mapHeightPx?.let { addParam("map_height", it) }
        mapWidthPx?.let { addParam("map_width", it) }
    }

    /**
     * The answer's "response" object; a reply without one reads as an empty answer.
     */
    override fun parse(responseJson: JSONObject): QrInfoResponse =
        QrInfoResponse.parse(responseJson.optJSONObject("response") ?: JSONObject())

    companion object {
        enum class Action(val value: Int) {
            INFO(0),
            ALLOW(1),
        }
    }
}
