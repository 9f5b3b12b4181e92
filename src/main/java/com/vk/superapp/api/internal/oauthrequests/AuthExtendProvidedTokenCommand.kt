package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult

/**
 * Signs in with an [accessToken] another app provided, confirmed by the [providedHash] and [providedUuid] of
 * that hand-over, from the device [clientDeviceId] (and its outside id, if any).
 */
class AuthExtendProvidedTokenCommand(
    private val oauthHost: String,
    private val clientId: Int,
    private val accessToken: String,
    private val providedHash: String,
    private val providedUuid: String,
    private val clientDeviceId: String,
    private val clientExternalDeviceId: String?,
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult {
        val params = linkedMapOf(
            "client_id" to "$clientId",
            "access_token" to accessToken,
            "provided_hash" to providedHash,
            "provided_uuid" to providedUuid,
            "client_device_id" to clientDeviceId,
        )
        clientExternalDeviceId?.let { params["client_external_device_id"] = it }
        return manager.oauthPost(oauthHost, "extend_provided_token", params, "AuthExtendProvidedTokenCommand")
            .allParams.toAuthResult()
    }
}
