package com.vk.superapp.multiaccount.api

import org.json.JSONException
import org.json.JSONObject

/**
 * Данные идентификации устройства в рамках мультиаккаунта.
 *
 * @param id базовый идентификатор идентификации.
 * @property created дата создания идентификатора. Для [EMPTY] будет ноль.
 * @property sent был ли данный [id] отправлен.
 */
data class MultiAccountIdData(
    val id: String,
    val created: Long,
    val sent: Boolean
) {
    /**
     * Only "id" is required and throws JSONException when absent; a missing "created" becomes 0
     * and a missing "sent" becomes false.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        id = json.getString("id"),
        created = json.optLong("created"),
        sent = json.optBoolean("sent")
    )

    /**
     * Keys match the JSON constructor.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = JSONObject()
        .put("id", id)
        .put("created", created)
        .put("sent", sent)

    companion object {
        val EMPTY = MultiAccountIdData("", 0L, false)
    }
}
