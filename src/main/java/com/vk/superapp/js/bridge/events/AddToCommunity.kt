/*
 * Defines the payloads of an add-to-community bridge event: Parameters carry an optional request
 * id, a successful Response reports a group id, and Error holds an optional client error.
 * setRequestId returns a copy with the id nested in data, and toJson turns the Response into a
 * Gson tree keyed by the SerializedName names.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.js.bridge.Objects

interface AddToCommunity : BaseEvent {
    data class Response(
        @field:SerializedName("type")
        val type: String = "VKWebAppAddToCommunityResult",
        @field:SerializedName("data")
        val data: Data
    ) : BaseEvent.Response {
        override fun setRequestId(requestId: String): BaseEvent.Response {
            // The id lives inside Data, giving JSON such as {"type":..., "data":{"group_id":5,
            // "request_id":"r1"}}; the receiver stays unchanged.
            return copy(data = data.copy(requestId = requestId))
        }

        override fun toJson(): JsonObject {
            // Default Gson skips null fields, so a Response whose requestId is still null has no
            // request_id key.
            return Gson().toJsonTree(this).asJsonObject
        }

        data class Data(
            @field:SerializedName("group_id")
            val groupId: Long,
            @field:SerializedName("request_id")
            val requestId: String? = null
        )
    }

    data class Error(
        @field:SerializedName("type")
        val type: String? = "VKWebAppAddToCommunityFailed",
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
