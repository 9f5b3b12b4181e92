/*
 * Defines the payloads of an add-to-favorites bridge event: Parameters carry an optional request
 * id, a successful Response reports a boolean result, and Error holds an optional client error.
 * setRequestId copies the Response with the id placed in its data, and toJson serializes it to a
 * Gson tree keyed by the SerializedName names.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.js.bridge.Objects

interface AddToFavorites : BaseEvent {
    data class Response(
        @field:SerializedName("type")
        val type: String = "VKWebAppAddToFavoritesResult",
        @field:SerializedName("data")
        val data: Data
    ) : BaseEvent.Response {
        override fun setRequestId(requestId: String): BaseEvent.Response {
            // Only the returned copy carries the id, for example {"type":...,
            // "data":{"result":true, "request_id":"r1"}}.
            return copy(data = data.copy(requestId = requestId))
        }

        override fun toJson(): JsonObject {
            // A new Gson is made on every call, and with its defaults a null requestId leaves
            // request_id out.
            return Gson().toJsonTree(this).asJsonObject
        }

        data class Data(
            @field:SerializedName("result")
            val result: Boolean,
            @field:SerializedName("request_id")
            val requestId: String? = null
        )
    }

    data class Error(
        @field:SerializedName("type")
        val type: String? = "VKWebAppAddToFavoritesFailed",
        @field:SerializedName("data")
        val clientError: Responses.ClientError? = null
    ) : BaseEvent.Error

    data class Parameters(
        @field:SerializedName("request_id")
        val requestId: String? = null
    ) : BaseEvent.Parameters

    data class Platforms(
        @field:SerializedName("platforms_all")
        val platformsAll: Objects.PlatformsAll? = null
    )
}
