/*
 * Models the add-to-home-screen bridge event as Gson-mapped types: request parameters, a success
 * response, an error and a platform descriptor. A response gets its request id through
 * setRequestId before toJson serializes it.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.js.bridge.Objects

interface AddToHomeScreen : BaseEvent {

    data class Parameters(
        @SerializedName("request_id")
        val requestId: String? = null
    ) : BaseEvent.Parameters

    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppAddToHomeScreenResult",
        @SerializedName("data")
        val data: Data
    ) : BaseEvent.Response {
        /**
         * Copies rather than mutates, and puts the id inside the nested data object, so it
         * serializes under "data", not beside "type".
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(data = data.copy(requestId = requestId))

        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject

        data class Data(
            @SerializedName("result")
            val result: Boolean,
            @SerializedName("request_id")
            val requestId: String? = null
        )
    }

    /**
     * Serializes the client error under the "data" key.
     */
    data class Error(
        @SerializedName("type")
        val type: String? = "VKWebAppAddToHomeScreenFailed",
        @SerializedName("data")
        val clientError: Responses.ClientError? = null
    ) : BaseEvent.Error

    data class Platforms(
        @SerializedName("platforms_mobile_android_only")
        val platformsMobileAndroidOnly: Objects.PlatformsMobileAndroidOnly? = null
    )
}
