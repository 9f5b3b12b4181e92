/*
 * Describes the reply sent for the "VKWebAppChangeFragment" bridge event, which carries a location
 * string and optional request ids, and turns it into JSON with Gson.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent

interface ChangeFragment : BaseEvent {
    data class Response(
        @SerializedName("type") val type: String = "VKWebAppChangeFragment",
        @SerializedName("data") val data: Data,
        @SerializedName("request_id") val requestId: String?,
    ) : BaseEvent.Response {

        override fun setRequestId(requestId: String): BaseEvent.Response {
            return copy(requestId = requestId)
        }

        override fun toJson(): JsonObject {
            // The type default is included, so the output always holds a "type" key beside "data"
            // and "request_id".
            return Gson().toJsonTree(this).asJsonObject
        }

        data class Data(
            @SerializedName("location") val location: String,
            @SerializedName("request_id") val requestId: String?,
        )
    }
}
