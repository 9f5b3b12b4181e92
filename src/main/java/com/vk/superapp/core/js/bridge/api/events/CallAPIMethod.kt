/*
 * Describes the JSON messages for a bridge event that runs an API method. Parameters are read from
 * an incoming string with Gson. The reply is either a Response that carries the raw response
 * element or an Error whose data is tagged as a client or API error. Each reply is serialized
 * whole with Gson.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface CallAPIMethod : BaseEvent {
    data class Parameters(
        @SerializedName("method") val method: String,
        @SerializedName("params") val params: JsonElement,
        @SerializedName("request_id") val requestId: String,
    ) : BaseEvent.Parameters {

        companion object {

            /**
             * A new Gson is built on each call, and it fills fields by their SerializedName keys,
             * so "request_id" goes into requestId.
             */
            fun parse(data: String?): Parameters {
                return Gson().fromJson(data, Parameters::class.java)
            }
        }
    }

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppCallAPIMethodResult",
        @SerializedName("data") val data: Data,
        @SerializedName("request_id") val requestId: String?
    ) : BaseEvent.Response {

        /**
         * This returns a changed copy and leaves the receiver as it was, so callers must keep the
         * returned Response.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response {
            return copy(requestId = requestId)
        }

        override fun toJson(): JsonObject {
            return Gson().toJsonTree(this).asJsonObject
        }

        data class Data(
            @SerializedName("response") val response: JsonElement? = null,
            @SerializedName("request_id") val requestId: String?,
        )
    }

    data class Error(
        @SerializedName("type") val type: String = "VKWebAppCallAPIMethodFailed",
        @SerializedName("data") val data: Data,
    ) : BaseEvent.Error {

        data class Data(
            @SerializedName("type") val type: Type,
            @SerializedName("request_id") val requestId: String? = null,
            @SerializedName("client_error") val clientError: Responses.ClientError? = null,
            @SerializedName("api_error") val apiError: Responses.ApiError? = null,
        ) : BaseEvent.Error.Data {

            /**
             * Gson writes these constants as "client_error" and "api_error" rather than as the
             * enum names.
             */
            enum class Type { @SerializedName("client_error") CLIENT_ERROR, @SerializedName("api_error") API_ERROR }
        }
    }
}
