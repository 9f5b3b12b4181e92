/*
 * Lists the account states with their string codes and wraps a code in a one-key JSON object that
 * from() reads back.
 */
package com.vk.superapp.sessionmanagment.api.domain

import org.json.JSONException
import org.json.JSONObject

enum class UserState(val value: String) {

    NORMAL("normal"),
    BLOCKED("blocked"),
    DEACTIVATED("deactivated");

    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject = JSONObject().put("value", value)

    companion object {
        // Linear scan over the constants; an unknown code gives null, as does a missing key in
        // from(), which arrives here as an empty string.
        fun findByValue(value: String): UserState? {
            for (profileType in values()) {
                if (profileType.value == value) {
                    return profileType
                }
            }
            return null
        }

        fun from(json: JSONObject): UserState? = findByValue(json.optString("value"))
    }
}
