package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult

/**
 * Turns a [partialToken] (a sign-in that still lacks the password) into a full one with the user's
 * [password] and the [extendHash] the server gave with the partial token.
 */
class AuthExtendTokenCommand(
    private val oauthHost: String,
    private val clientId: Int,
    private val partialToken: String,
    private val password: String,
    private val extendHash: String,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult =
        manager.oauthPost(
            oauthHost,
            "extend_token",
            mapOf(
                "client_id" to "$clientId",
                "access_token" to partialToken,
                "password" to password,
                "extend_hash" to extendHash,
            ),
            "AuthExtendTokenCommand",
        ).allParams.toAuthResult()
}
