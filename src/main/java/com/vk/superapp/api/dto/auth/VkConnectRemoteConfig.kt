package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * Model [VkConnectRemoteConfig]
 * Remote configuration for VkConnect
 *
 * @property externalAuthUrlTemplate template for url to auth
 * @property eduAuthUrl url for educational auth
 *
 */
data class VkConnectRemoteConfig(
    val externalAuthUrlTemplate: String,
    val eduAuthUrl: String? = null,
) {
    companion object {

        /**
         * Method parses [JSONObject] and creates model [VkConnectRemoteConfig]
         *
         * @param json object to parse
         *
         * @return model
         */
        fun parse(json: JSONObject): VkConnectRemoteConfig {
            // getString throws JSONException when user_visible_auth is absent, while optString
            // gives an empty string for a missing edu_auth_url, so a parsed config never carries
            // null there.
            return VkConnectRemoteConfig(
                externalAuthUrlTemplate = json.getString(
                    USER_VISIBLE_AUTH
                ),
                eduAuthUrl = json.optString(
                    EDU_AUTH_URL
                )
            )
        }

        private const val USER_VISIBLE_AUTH = "user_visible_auth"
        private const val EDU_AUTH_URL = "edu_auth_url"
    }
}
