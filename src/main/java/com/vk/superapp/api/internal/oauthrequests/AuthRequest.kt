package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.states.VkAuthState

/**
 * The sign-in of [authState] (its grant: login and password, passkey, direct sign-in) on the OAuth host's
 * token endpoint. [trustedHash] skips the second factor on a trusted device; [libverifySupport] and
 * [receiveCookiesSupport] tell the server what this client can do; [scope] the rights asked for.
 */
class AuthRequest(
    private val authState: VkAuthState,
    private val oauthHost: String,
    private val trustedHash: String?,
    private val clientId: Int,
    private val libverifySupport: Boolean,
    private val scope: String?,
    private val receiveCookiesSupport: Boolean,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult {
        val params = LinkedHashMap(authState.requestParams)
        params["client_id"] = "$clientId"
        params["2fa_supported"] = "1"
        trustedHash?.let { params["trusted_hash"] = it }
        if (libverifySupport) params["libverify_support"] = "1"
        scope?.let { params["scope"] = it }
        if (receiveCookiesSupport) params["receive_cookies"] = "1"
        return manager.oauthPost(oauthHost, "token", params, "AuthRequest")
            .allParams.toAuthResult(authCredentials = authState.authCredentials)
    }
}
