package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Tells the server the phone confirmation of the session [sid] was given up and why
 * (auth.validatePhoneCancel).
 */
class AuthValidatePhoneCancel(
    sid: String,
    reason: Reason,
) : WebApiRequest<Boolean>("auth.validatePhoneCancel") {

    init {
        addParam("sid", sid)
        addParam("reason", reason.value)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.optInt("response") == 1

    /** Why the confirmation ended; [value] is the name sent. */
    enum class Reason(val value: String) {
        USER_CANCEL("user_cancel"),
        CODE_NOT_RECEIVED("code_not_received"),
        OTHER_METHOD("other_method"),
    }
}
