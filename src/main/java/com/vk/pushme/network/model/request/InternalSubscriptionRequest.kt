/*
 * Describes a JSON request body that ties an account and application to a push token, device
 * identifiers, free-form settings and an integer status.
 */
package com.vk.pushme.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * SerialName changes the JSON keys, so transport is written as platform and pushToken as token,
 * while settings is embedded as raw JSON with no fixed shape.
 */
@Serializable
internal data class InternalSubscriptionRequest(
    val account: String,
    val application: String,
    @SerialName("platform")
    val transport: String,
    @SerialName("token")
    val pushToken: String,
    @SerialName("access_token")
    val accessToken: String?,
    @SerialName("android_id")
    val androidId: String,
    @SerialName("sdk_device_id")
    val sdkDeviceId: String?,
    val settings: JsonObject,
    val status: Int,
)
