/*
 * Describes the JSON shapes of a storage-get bridge event: parameters parsed from a JSON string, a
 * success response with key/value results, and a failure with an error type. Gson maps each field
 * through its SerializedName key. setRequestId gives back a copy, so a request id can be attached
 * after the response is built.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface StorageGet : BaseEvent {

    data class Parameters(
        @SerializedName("keys")
        val keys: List<String>,
        @SerializedName("request_id")
        val requestId: String
    ) : BaseEvent.Parameters {

        companion object {
            /**
             * A new Gson is created on each call, and fields are filled by their SerializedName
             * keys.
             */
            fun parse(data: String?): Parameters = Gson().fromJson(data, Parameters::class.java)
        }
    }

    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppStorageGetResult",
        @SerializedName("data")
        val data: Data,
        @SerializedName("request_id")
        val requestId: String?
    ) : BaseEvent.Response {

        /**
         * Data class copy returns a new instance with the id replaced and leaves this one
         * unchanged.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(requestId = requestId)

        /**
         * The default type string is serialized too; with default Gson settings a null result is
         * left out of the tree.
         */
        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject

        data class Data(
            @SerializedName("result")
            val result: List<Result>? = null,
            @SerializedName("request_id")
            val requestId: String?
        ) {

            data class Result(
                @SerializedName("key")
                val key: String,
                @SerializedName("value")
                val value: String
            )
        }


    }

    data class Error(
        @SerializedName("type")
        val type: String = "VKWebAppStorageGetFailed",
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
                /**
                 * The constant is written to JSON as "client_error", not as its Kotlin name.
                 */
                @SerializedName("client_error")
                CLIENT_ERROR
            }
        }
    }

}
