/*
 * Defines the JSON shapes of a storage-set bridge event: the incoming parameters, a success
 * response and an error reply. Incoming JSON text is turned into Parameters by parse. A success
 * Response gets its request id through setRequestId and is then turned into a JsonObject by
 * toJson. Error wraps a typed Data payload that can carry a client error.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface StorageSet : BaseEvent {

    data class Parameters(
        @SerializedName("key")
        val key: String,

        @SerializedName("request_id")
        val requestId: String,

        @SerializedName("value")
        val value: String? = null
    ) : BaseEvent.Parameters {

        companion object {

            fun parse(data: String?): Parameters {
                // Gson fills fields by reflection rather than through the constructor, so a JSON
                // key that is absent leaves its field at Gson's default instead of the Kotlin
                // default.
                return Gson().fromJson(data, Parameters::class.java)
            }
        }
    }

    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppStorageSetResult",

        @SerializedName("data")
        val data: Data,

        @SerializedName("request_id")
        val requestId: String?
    ) : BaseEvent.Response {

        override fun setRequestId(requestId: String): BaseEvent.Response {
            // copy returns a new Response and leaves this one unchanged; the request id inside
            // data is not updated.
            return copy(requestId = requestId)
        }

        override fun toJson(): JsonObject {
            // Keys come from the SerializedName annotations, so "type", "data" and "request_id"
            // appear in the output.
            return Gson().toJsonTree(this).asJsonObject
        }

        data class Data(

            @SerializedName("result")
            val result: Boolean,

            @SerializedName("request_id")
            val requestId: String?
        )
    }

    data class Error(

        @SerializedName("type")
        val type: String = "VKWebAppStorageSetFailed",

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
                 * Gson writes and reads this constant as "client_error" rather than as the enum
                 * name.
                 */
                @SerializedName("client_error")
                CLIENT_ERROR
            }
        }
    }
}
