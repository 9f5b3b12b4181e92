package com.vk.superapp.api.dto.restore

import org.json.JSONException
import org.json.JSONObject

/**
 * A sign-in attempt waiting for the owner's confirmation on another device: who signs in, from
 * where and when ([time] in Unix seconds), and where the request stands.
 */
data class VkRestoreInstantAuth(
    val status: Status?,
    val fullName: String?,
    val photo: String?,
    val city: String?,
    val deviceName: String?,
    val place: String?,
    val time: Long?,
) {
    enum class Status(val value: String) {
        WAIT_CONFIRMATION("wait_confirmation"),
        ALREADY_ALLOWED("already_allowed"),
        ALREADY_DENIED("already_denied");

        companion object {
            fun from(value: String?): Status? = entries.firstOrNull { it.value == value }
        }
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VkRestoreInstantAuth = VkRestoreInstantAuth(
            status = Status.from(json.optString("status", "")),
            fullName = json.optString("full_name").takeIf { json.has("full_name") },
            photo = json.optString("photo").takeIf { json.has("photo") },
            city = json.optString("city").takeIf { json.has("city") },
            deviceName = json.optString("device_name").takeIf { json.has("device_name") },
            place = json.optString("place").takeIf { json.has("place") },
            time = json.optLong("time").takeIf { json.has("time") },
        )
    }
}
