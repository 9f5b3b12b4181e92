/*
 * Sends the device, app and signature details of the asking service app. It then maps each object
 * of the answer's "items" array to service credentials with toServiceCredentials from AuthParsing,
 * so the field rules for each account live there.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The accounts signed in on the device ([uuid]) that the service app [packageName] (signed with [digestHash]) may use, with their tokens (auth.getCredentialsForService).
 */
class AuthGetCredentialsForService(
    uuid: String,
    timestamp: Long,
    appId: Int,
    packageName: String,
    digestHash: String,
    sdkApiVersion: String?,
    clientDeviceId: String?,
    clientExternalDeviceId: String?,
) : WebApiRequest<List<VkAuthServiceCredentials>>("auth.getCredentialsForService") {

    init {
        addParam("uuid", uuid)
        // The timestamp goes as the Long the caller gives; nothing here checks it against the
        // device clock.
        addParam("timestamp", timestamp)
        addParam("app_id", appId)
        addParam("package", packageName)
        addParam("digest_hash", digestHash)
        addParam("sdk_api_version", sdkApiVersion)
        addParam("client_device_id", clientDeviceId)
        addParam("client_external_device_id", clientExternalDeviceId)
        setAnonymous(true)
    }

    /**
     * A missing or empty "items" array gives an empty list. One item with no "token" throws and
     * ends the whole parse, not just that entry.
     */
    override fun parse(responseJson: JSONObject): List<VkAuthServiceCredentials> =
        responseJson.response().optJSONArray("items").objects().map { it.toServiceCredentials() }
}
