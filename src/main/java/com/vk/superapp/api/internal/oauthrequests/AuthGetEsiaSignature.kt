package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.VkEsiaSignature

/**
 * The signature of a sign-in through the state services portal (ESIA) for the outside client
 * [externalClientId]; [isVerificationFlow] when it verifies the account instead of signing in. The app id is
 * sent with its [clientSecret].
 */
class AuthGetEsiaSignature(
    private val oauthHost: String,
    private val clientId: Int,
    private val clientSecret: String,
    private val isVerificationFlow: Boolean,
    private val externalClientId: String,
) : ApiCommand<VkEsiaSignature>() {

    override fun onExecute(manager: VKApiManager): VkEsiaSignature {
        val params = linkedMapOf(
            "client_id" to "$clientId",
            "client_secret" to clientSecret,
            "external_client_id" to externalClientId,
        )
        if (isVerificationFlow) params["is_verification_flow"] = "1"
        val answer = manager.oauthPost(oauthHost, "get_esia_signature", params, "AuthGetEsiaSignature").allParams
        return VkEsiaSignature(
            timestamp = answer.getValue("timestamp"),
            scope = answer.getValue("scope"),
            state = answer.getValue("state"),
            secret = answer.getValue("secret"),
            permissions = answer["permissions"],
        )
    }
}
