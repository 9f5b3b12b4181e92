/*
 * Sends the session and turns any answer shape into a ConfirmResult status, without throwing on a
 * plain reply.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import org.json.JSONObject

/**
 * Skips the phone confirmation of the session [sid] (auth.validatePhoneCheckSkip).
 */
class AuthValidatePhoneCheckSkip(sid: String) : WebApiRequest<ConfirmResult>("auth.validatePhoneCheckSkip") {

    init {
        addParam("sid", sid)
    }

    /**
     * An object answer gives its "status" string. A plain answer gives "success" when isOkResponse
     * holds (1, true or "1") and "error" otherwise.
     */
    override fun parse(responseJson: JSONObject): ConfirmResult =
        responseJson.opt("response").let { r -> if (r is JSONObject) ConfirmResult(r.optString("status"), null) else ConfirmResult(if (responseJson.isOkResponse()) "success" else "error", null) }
}
