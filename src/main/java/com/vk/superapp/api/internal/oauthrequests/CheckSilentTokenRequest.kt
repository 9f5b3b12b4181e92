package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.states.VkAuthState

/**
 * Signs in with a [silentToken] (a token of a signed-in app on the device, with its [uuid]), in the
 * sign-in session [sid] if any, with the grant data of [authState].
 */
class CheckSilentTokenRequest(
    private val oauthHost: String,
    private val clientId: Int,
    private val silentToken: String,
    private val uuid: String,
    private val sid: String?,
    private val authState: VkAuthState,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult {
        val params = LinkedHashMap(authState.requestParams)
        params["client_id"] = "$clientId"
        params["silent_token"] = silentToken
        params["uuid"] = uuid
        sid?.let { params["sid"] = it }
        return manager.oauthPost(oauthHost, "check_silent_token", params, "CheckSilentTokenRequest")
            .allParams.toAuthResult(authCredentials = authState.authCredentials)
    }
}
