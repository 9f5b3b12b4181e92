package com.vk.superapp.api.dto.auth

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A silent token extended with the account's password, plus the hashes the server gave for the
 * other providers' tokens; [providedHashes] and [providedUuids] pair up by index.
 */
data class VkAuthExtendedSilentToken(
    val silentToken: String,
    val silentTokenUuid: String,
    val silentTokenTtl: Int,
    val providedHashes: List<String>,
    val providedUuids: List<String>,
) {
    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VkAuthExtendedSilentToken = VkAuthExtendedSilentToken(
            silentToken = json.getString("silent_token"),
            silentTokenUuid = json.getString("silent_token_uuid"),
            silentTokenTtl = json.optInt("silent_token_ttl"),
            providedHashes = json.optJSONArray("provided_hashes").toStringList(),
            providedUuids = json.optJSONArray("provided_uuids").toStringList(),
        )

        private fun JSONArray?.toStringList(): List<String> =
            if (this == null) emptyList() else List(length()) { getString(it) }
    }
}
