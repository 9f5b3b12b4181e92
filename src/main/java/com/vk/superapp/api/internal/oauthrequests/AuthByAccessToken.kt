package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult

/**
 * Signs in with an [accessToken] the user already has (another app's), giving this app's tokens.
 */
class AuthByAccessToken(
    private val oauthHost: String,
    private val clientId: Int,
    private val accessToken: String,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult =
        manager.oauthPost(
            oauthHost,
            "auth_by_token",
            mapOf("client_id" to "$clientId", "access_token" to accessToken),
            "AuthByAccessToken",
        ).allParams.toAuthResult()
}
