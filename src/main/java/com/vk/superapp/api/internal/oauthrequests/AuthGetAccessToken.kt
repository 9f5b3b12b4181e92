package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult

/**
 * Exchanges the [authCode] of an OAuth sign-in (PKCE) for the account's tokens: the [codeVerifier] proves this
 * client started the sign-in, [redirectUrl] is the one the code was issued for.
 */
class AuthGetAccessToken(
    private val oauthHost: String,
    private val clientId: Int,
    private val codeVerifier: String,
    private val authCode: String,
    private val redirectUrl: String,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult =
        manager.oauthPost(
            oauthHost,
            "access_token",
            mapOf(
                "grant_type" to "authorization_code",
                "client_id" to "$clientId",
                "code" to authCode,
                "code_verifier" to codeVerifier,
                "redirect_uri" to redirectUrl,
            ),
            "AuthGetAccessToken",
        ).allParams.toAuthResult()
}
