/*
 * Describes the JSON messages of a view-settings bridge event, all mapped with Gson through the
 * serialized names. Incoming text is parsed into Parameters, and the outcome goes back either as a
 * Response, whose request id can be replaced later, or as an Error of the client-error kind.
 * Response and Error carry fixed type strings as constructor defaults.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface SetViewSettings : BaseEvent {

    data class Parameters(
        @SerializedName("status_bar_style") val statusBarStyle: StatusBarStyle? = null,
        @SerializedName("action_bar_color") val actionBarColor: String? = null,
        @SerializedName("navigation_bar_color") val navigationBarColor: String? = null,
        @SerializedName("request_id") val requestId: String? = null
    ) : BaseEvent.Parameters {

        /**
         * Gson maps the JSON strings "light" and "dark" to these constants, and a value matching
         * neither deserializes to null.
         */
        enum class StatusBarStyle {
            @SerializedName("light")
            LIGHT,

            @SerializedName("dark")
            DARK
        }

        companion object {
            /**
             * Each call creates a new Gson, and keys absent from the JSON leave the matching
             * property null.
             */
            fun parse(data: String?): Parameters =
                Gson().fromJson(data, Parameters::class.java)
        }
    }

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppSetViewSettingsResult",
        @SerializedName("data") val data: Data,
        @SerializedName("request_id") val requestId: String?
    ) : BaseEvent.Response {

        data class Data(
            @SerializedName("result") val result: Boolean,
            @SerializedName("request_id") val requestId: String?
        )

        /**
         * Returns a modified copy, so the receiver keeps its old request id, and the request id
         * inside data is left unchanged.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response =
            copy(requestId = requestId)

        /**
         * Serializes every property, so the output holds type, data and request_id, with a second
         * request_id nested inside data.
         */
        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject
    }

    data class Error(
        @SerializedName("type") val type: String = "VKWebAppSetViewSettingsFailed",
        @SerializedName("data") val data: Data
    ) : BaseEvent.Error {
        data class Data(
            @SerializedName("type") val type: Type,
            @SerializedName("request_id") val requestId: String? = null,
            @SerializedName("client_error") val clientError: Responses.ClientError? = null
        ) : BaseEvent.Error.Data {
            enum class Type {
                @SerializedName("client_error")
                CLIENT_ERROR
            }
        }
    }
}
