/*
 * Holds a user's id, name, optional contact fields and a counter, and converts them to and from
 * JSON under the same keys.
 */
package com.vk.superapp.multiaccount.api

import com.vk.core.util.JSONSerialize
import com.vk.dto.common.id.UserId
import org.json.JSONObject

data class MultiAccountUserData(
    val userId: UserId,
    val name: String,
    val avatar: String?,
    val phone: String?,
    val email: String?,
    val counter: Int
) : JSONSerialize {

    /**
     * Missing keys never give null here, because optString returns an empty string and optLong
     * returns user id 0.
     */
    constructor(jsonObject: JSONObject) : this(
        userId = UserId(jsonObject.optLong("user_id")),
        name = jsonObject.optString("name"),
        avatar = jsonObject.optString("avatar"),
        phone = jsonObject.optString("phone"),
        email = jsonObject.optString("email"),
        counter = jsonObject.optInt("counter", 0)
    )

    override fun toJSONObject(): JSONObject {
        // putOpt leaves out null fields, which the JSON constructor reads back as empty strings.
        return JSONObject().put("user_id", userId.value)
            .put("name", name)
            .putOpt("avatar", avatar)
            .putOpt("phone", phone)
            .putOpt("email", email)
            .put("counter", counter)
    }

}
