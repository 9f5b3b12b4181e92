/*
 * Gson models for the init bridge event: incoming parameters are parsed from a JSON string, while
 * the success response and the failure error carry fixed type names and are sent as JSON trees.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface Init : BaseEvent {

    data class Parameters(
        @SerializedName("request_id") val requestId: String,
        @SerializedName("supports_transparent_status") val supportsTransparentStatus: Boolean? = null
    ) : BaseEvent.Parameters {
        companion object {
            /**
             * Keys follow the SerializedName annotations, so request_id and
             * supports_transparent_status fill the two properties.
             */
            fun parse(data: String?): Parameters = Gson().fromJson(data, Parameters::class.java)
        }
    }

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppInitResult",
        @SerializedName("data") val data: Data,
        @SerializedName("request_id") val requestId: String?
    ) : BaseEvent.Response {
        /**
         * Only the top-level request id changes; the id inside data keeps its value.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(requestId = requestId)
        /**
         * Gson omits null fields by default, so a null request id drops request_id from the
         * output.
         */
        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject

        data class Data(
            @SerializedName("result") val result: Boolean,
            @SerializedName("request_id") val requestId: String?
        )
    }

    data class Error(
        @SerializedName("type") val type: String = "VKWebAppInitFailed",
        @SerializedName("data") val data: Data
    ) : BaseEvent.Error {
        data class Data(
            @SerializedName("type") val type: Type,
            @SerializedName("request_id") val requestId: String? = null,
            @SerializedName("client_error") val clientError: Responses.ClientError? = null
        ) : BaseEvent.Error.Data {
            enum class Type {
                /**
                 * Gson writes this constant as client_error rather than its Kotlin name.
                 */
                @SerializedName("client_error")
                CLIENT_ERROR
            }
        }
    }
}
