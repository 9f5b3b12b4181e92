package com.vk.toggle.internal

import com.vk.toggle.FeatureManager.Toggle
import org.json.JSONException
import org.json.JSONObject

/** Stored form of a toggle: {"enable": bool, "value": string} (value left out when absent). */
object ToggleToJson {
    private const val KEY_ENABLE = "enable"
    private const val KEY_VALUE = "value"

    fun isValidJson(data: String?): Boolean {
        if (data.isNullOrEmpty()) return false
        return try {
            JSONObject(data)
            true
        } catch (e: JSONException) {
            false
        }
    }

    fun toJsonObject(toggle: Toggle): JSONObject = JSONObject().apply {
        put(KEY_ENABLE, toggle.enable)
        toggle.value?.let { put(KEY_VALUE, it) }
    }

    fun fromJson(key: String, json: JSONObject): Toggle =
        Toggle(key, json.optBoolean(KEY_ENABLE), if (json.isNull(KEY_VALUE)) null else json.optString(KEY_VALUE))

    /** Null when [data] is not a JSON object. */
    fun fromJsonString(key: String, data: String): Toggle? = try {
        fromJson(key, JSONObject(data))
    } catch (e: JSONException) {
        null
    }
}
