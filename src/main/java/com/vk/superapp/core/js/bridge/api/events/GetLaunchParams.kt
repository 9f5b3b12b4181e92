/*
 * Describes the JSON shapes of a bridge event that returns launch parameters: incoming parameters,
 * a success response and a failure. Gson maps every field by its SerializedName, so the Kotlin
 * property names never reach the JSON. A response gets its request id afterwards through
 * setRequestId.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface GetLaunchParams : BaseEvent {

    data class Parameters(
        @SerializedName("request_id")
        val requestId: String
    ) : BaseEvent.Parameters {
        companion object {
            fun parse(data: String?): Parameters {
                return Gson().fromJson(data, Parameters::class.java)
            }
        }
    }

    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppGetLaunchParamsResult",
        @SerializedName("data")
        val data: Data,
        @SerializedName("request_id")
        val requestId: String?
    ) : BaseEvent.Response {
        data class Data(
            @SerializedName("response")
            val response: JsonElement? = null,
            @SerializedName("request_id")
            val requestId: String?
        )

        /**
         * The copy keeps type and data and changes only the outer request_id; the nested
         * Data.requestId stays as it was.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response {
            return copy(requestId = requestId)
        }

        override fun toJson(): JsonObject {
            // Gson reads the fields by reflection, so the default type string is written out,
            // while null members such as an absent response are left out under Gson's default
            // settings.
            return Gson().toJsonTree(this).asJsonObject
        }
    }

    data class Error(
        @SerializedName("type")
        val type: String = "VKWebAppGetLaunchParamsFailed",
        @SerializedName("data")
        val data: Data
    ) : BaseEvent.Error {
        data class Data(
            @SerializedName("type")
            val type: Type,
            @SerializedName("request_id")
            val requestId: String? = null,
            @SerializedName("client_error")
            val clientError: Responses.ClientError? = null,
            @SerializedName("api_error")
            val apiError: Responses.ApiError? = null
        ) : BaseEvent.Error.Data {

            /**
             * Gson writes these constants as "client_error" and "api_error" rather than their
             * Kotlin names.
             */
            enum class Type {
                @SerializedName("client_error")
                CLIENT_ERROR,
                @SerializedName("api_error")
                API_ERROR
            }
        }
    }
}
