/*
 * Defines the wire format for a bridge request that asks the host for its configuration, using
 * Gson for both directions. Parameters is decoded from the incoming JSON string and supplies the
 * request id. A Response wraps a Data payload under a fixed success type, and an Error wraps a
 * client error under a fixed failure type. Response.toJson turns the whole object tree into JSON,
 * with SerializedName annotations supplying the keys and enum strings.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses

interface GetConfig : BaseEvent {

    data class Parameters(
        @SerializedName("request_id") val requestId: String
    ) : BaseEvent.Parameters {
        companion object {
            /**
             * A fresh Gson decodes the raw JSON, reading only request_id and ignoring any other
             * keys.
             */
            fun parse(data: String?): Parameters = Gson().fromJson(data, Parameters::class.java)
        }
    }

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppGetConfigResult",
        @SerializedName("data") val data: Data,
        @SerializedName("request_id") val requestId: String?
    ) : BaseEvent.Response {

        /**
         * Returns a new Response with the outer id replaced, leaving this one unchanged. The
         * nested Data.requestId is not touched, so the two ids can differ.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response = copy(requestId = requestId)

        override fun toJson(): JsonObject {
            // Gson serializes by reflection, and with its default settings null fields are left
            // out of the JSON.
            return Gson().toJsonTree(this).asJsonObject
        }

        /**
         * Every field but request_id defaults to null, so a caller sets only what it knows. For
         * example, Data(appId = 5, requestId = null) serializes to {"app_id":5}.
         */
        data class Data(
            @SerializedName("app") val app: App? = null,
            @SerializedName("app_id") val appId: Int? = null,
            @SerializedName("appearance") val appearance: Appearance? = null,
            @SerializedName("insets") val insets: Insets? = null,
            @SerializedName("scheme") val scheme: Scheme? = null,
            @SerializedName("start_time") val startTime: Float? = null,
            @SerializedName("idfa") val idfa: String? = null,
            @SerializedName("idfv") val idfv: String? = null,
            @SerializedName("adaptivity") val adaptivity: Adaptivity? = null,
            @SerializedName("back_button") val backButton: BackButton? = null,
            @SerializedName("integration") val integration: Integration? = null,
            @SerializedName("request_id") val requestId: String?,
        ) {
            /**
             * SerializedName makes Gson write the wire string, so FORCE_MOBILE becomes
             * "force_mobile".
             */
            enum class Adaptivity { @SerializedName("auto") AUTO, @SerializedName("adaptive") ADAPTIVE, @SerializedName("force_mobile") FORCE_MOBILE }
            enum class App { @SerializedName("vkclient") VKCLIENT, @SerializedName("vkme") VKME, @SerializedName("vkcalls") VKCALLS }
            enum class Appearance { @SerializedName("light") LIGHT, @SerializedName("dark") DARK }
            enum class BackButton { @SerializedName("back") BACK, @SerializedName("close") CLOSE, @SerializedName("none") NONE }
            /**
             * Each side is optional, and a null side is dropped from the output.
             */
            data class Insets(
                @SerializedName("top") val top: Int? = null,
                @SerializedName("left") val left: Int? = null,
                @SerializedName("right") val right: Int? = null,
                @SerializedName("bottom") val bottom: Int? = null,
            )

            enum class Integration {
                @SerializedName("fullscreen") FULLSCREEN,
                @SerializedName("content") CONTENT,
                @SerializedName("popup") POPUP,
                @SerializedName("popup_fullscreen") POPUP_FULLSCREEN,
            }

            enum class Scheme {
                @SerializedName("space_gray") SPACE_GRAY,
                @SerializedName("bright_light") BRIGHT_LIGHT,
            }
        }
    }

    data class Error(
        @SerializedName("type") val type: String = "VKWebAppGetConfigFailed",
        @SerializedName("data") val data: Data
    ) : BaseEvent.Error {
        data class Data(
            @SerializedName("type") val type: Type,
            @SerializedName("request_id") val requestId: String? = null,
            @SerializedName("client_error") val clientError: Responses.ClientError? = null,
        ) : BaseEvent.Error.Data {
            /**
             * CLIENT_ERROR is the only failure kind, and the clientError field carries its
             * details.
             */
            enum class Type { @SerializedName("client_error") CLIENT_ERROR }
        }
    }
}
