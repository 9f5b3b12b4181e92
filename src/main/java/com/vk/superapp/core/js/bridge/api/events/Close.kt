/*
 * Describes the close event exchanged with a web app over the JS bridge: incoming JSON is parsed
 * into Parameters, and the outcome goes back as a Response or an Error, each with a fixed type
 * string. Both serialize through Gson using the SerializedName keys, so renaming a Kotlin property
 * leaves the wire format unchanged. A Response gets its request id afterwards through
 * setRequestId.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface Close : BaseEvent {

    data class Parameters(
        @SerializedName("request_id")
        val requestId: String,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("clear_cache")
        val clearCache: Boolean? = null,
        @SerializedName("payload")
        val payload: JsonElement? = null,
        @SerializedName("text")
        val text: String? = null
    ) : BaseEvent.Parameters {
        companion object {
            /**
             * Gson maps JSON keys by the SerializedName annotations, such as request_id into
             * requestId, and a new Gson instance is built on each call.
             */
            fun parse(data: String?): Parameters = Gson().fromJson(data, Parameters::class.java)
        }
    }

    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppCloseResult",
        @SerializedName("data")
        val data: Data,
        @SerializedName("request_id")
        val requestId: String?
    ) : BaseEvent.Response {

        data class Data(
            @SerializedName("status")
            val status: Status,
            @SerializedName("payload")
            val payload: JsonElement? = null,
            @SerializedName("request_id")
            val requestId: String?
        ) {
            enum class Status {
                /**
                 * These annotations set the lowercase strings Gson writes, so SUCCESS is emitted
                 * as success.
                 */
                @SerializedName("success")
                SUCCESS,

                @SerializedName("failed")
                FAILED,

                @SerializedName("error")
                ERROR
            }
        }

        /**
         * The data class is immutable, so the id is set by returning a copy, and callers must use
         * the returned object.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(requestId = requestId)

        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
    }

    data class Error(
        @SerializedName("type")
        val type: String = "VKWebAppCloseFailed",
        @SerializedName("data")
        val data: Data
    ) : BaseEvent.Error {
        data class Data(
            @SerializedName("type")
            val type: Type,
            @SerializedName("request_id")
            val requestId: String? = null,
            @SerializedName("client_error")
            val clientError: Responses.ClientError? = null
        ) : BaseEvent.Error.Data {
            enum class Type {
                @SerializedName("client_error")
                CLIENT_ERROR
            }
        }
    }
}
