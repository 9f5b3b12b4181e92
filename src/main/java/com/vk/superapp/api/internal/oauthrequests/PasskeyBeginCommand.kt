package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.PasskeyBeginResult

/**
 * Starts a sign-in with a passkey in the sign-in session [sid]: the server gives the passkey request data
 * (and the session to go on in). Sent with the [anonymousToken], if there is one.
 */
class PasskeyBeginCommand(
    private val oauthHost: String,
    private val sid: String,
    private val anonymousToken: String?,
) : ApiCommand<PasskeyBeginResult>() {

    override fun onExecute(manager: VKApiManager): PasskeyBeginResult {
        val params = linkedMapOf("sid" to sid)
        anonymousToken?.let { params["anonymous_token"] = it }
        val answer = manager.oauthPost(oauthHost, "passkey_begin", params, "PasskeyBeginCommand").allParams
        return PasskeyBeginResult(
            passkeyData = answer.getValue(PasskeyBeginResult.PASSKEY_DATA_KEY),
            sid = answer[PasskeyBeginResult.SID_KEY] ?: sid,
        )
    }
}
