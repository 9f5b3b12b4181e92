/*
 * Models the JSON payloads of a bridge event in which the user lets the app message them on a
 * group's behalf: incoming parameters, a success response and a failure. Response pairs a fixed
 * type string with a nested Data holding the result and an optional request id. That id is
 * attached afterwards through setRequestId, and toJson then serializes the whole object with Gson.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.js.bridge.Objects

/**
 * Пользователь предоставил приложению возможность присылать ему сообщения от имени сообщества.
 */
interface AllowMessagesFromGroup : BaseEvent {

    /**
     * @param groupId Идентификатор сообщества.
     */
    data class Parameters(
        @SerializedName("group_id")
        val groupId: Long,

        @SerializedName("key")
        val key: String? = null,

        @SerializedName("intents")
        val intents: List<String>? = null,

        @SerializedName("subscribe_ids")
        val subscribeIds: List<Int>? = null,

        @SerializedName("request_id")
        val requestId: String? = null,

        ) : BaseEvent.Parameters

     /**
     * @property platformsAll - представление для всех платформ
     */
     data class Platforms(
         @SerializedName("platforms_all")
         val platformsAll: Objects.PlatformsAll? = null
     )

    /**
     * @property result Указывает на то, разрешено ли приложению отправлять сообщения от имени сообщества.
     */
    data class Response(
        @SerializedName("type")
        val type: String = "VKWebAppAllowMessagesFromGroupResult",

        @SerializedName("data")
        val data: Data,

        ) : BaseEvent.Response {
        /**
         * Returns a new Response instead of mutating this one, copying the nested Data so only
         * request_id changes while type and result stay as they were.
         */
        override fun setRequestId(requestId: String): BaseEvent.Response {
            return copy(data = data.copy(requestId = requestId))
        }

        override fun toJson(): JsonObject = Gson().toJsonTree(this).asJsonObject

        /**
         * requestId defaults to null, so Data built from a result alone carries no request id
         * until setRequestId copies one in.
         */
        data class Data(
            @SerializedName("result")
            val result: Boolean,

            @SerializedName("request_id")
            val requestId: String? = null,
        )
    }

    /**
     * @property clientError Данные ошибки (если произошла)
     */
    data class Error(

        @SerializedName("type")
        val type: String? = "VKWebAppAllowMessagesFromGroupFailed",

        @SerializedName("data")
        val clientError: Responses.ClientError? = null

    ) : BaseEvent.Error
}
