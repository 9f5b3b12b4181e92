/*
 * Posts the silent token, its uuid and the password to the OAuth host's extend_silent_token path
 * through oauthPost, which adds the device id. It then parses the answer's whole JSON into an
 * extended silent token rather than reading flat token params.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken

/**
 * Extends a [silentToken] (with its [silentTokenUuid]) by the user's [password], together with the tokens
 * other apps provided ([providedTokens], [providedUuids]).
 */
class AuthExtendSilentTokenCommand(
    private val oauthHost: String,
    private val clientId: Int,
    private val silentToken: String,
    private val password: String,
    private val silentTokenUuid: String,
    private val providedTokens: List<String>,
    private val providedUuids: List<String>,
) : ApiCommand<VkAuthExtendedSilentToken>() {

    override fun onExecute(manager: VKApiManager): VkAuthExtendedSilentToken {
        // A linked map keeps the parameters in the order written here.
        val params = linkedMapOf(
            "client_id" to "$clientId",
            "silent_token" to silentToken,
            "password" to password,
            "silent_token_uuid" to silentTokenUuid,
        )
        // An empty list sends no parameter; otherwise the items go comma-joined, e.g. ["a", "b"]
        // as "a,b".
        if (providedTokens.isNotEmpty()) params["provided_tokens"] = providedTokens.joinToString(",")
        if (providedUuids.isNotEmpty()) params["provided_uuids"] = providedUuids.joinToString(",")
        val answer = manager.oauthPost(oauthHost, "extend_silent_token", params, "AuthExtendSilentTokenCommand")
        return VkAuthExtendedSilentToken.parse(answer.json)
    }
}
