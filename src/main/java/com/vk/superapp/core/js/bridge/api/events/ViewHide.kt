/*
 * Holds a bridge event response whose type defaults to VKWebAppViewHide; toJson turns it into a
 * Gson tree keyed by the SerializedName names.
 */
package com.vk.superapp.core.js.bridge.api.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent

interface ViewHide : BaseEvent {

    data class Response(
        @SerializedName("type") val type: String = "VKWebAppViewHide",
        @SerializedName("request_id") val requestId: String?
    ) : BaseEvent.Response {
        override fun setRequestId(requestId: String): BaseEvent.Response {
            // copy leaves this instance unchanged, so callers must keep the returned response.
            return copy(requestId = requestId)
        }

        override fun toJson(): JsonObject {
            return Gson().toJsonTree(this).asJsonObject
        }
    }
}
