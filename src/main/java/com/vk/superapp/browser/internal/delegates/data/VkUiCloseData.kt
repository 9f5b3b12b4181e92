/*
 * Represents three kinds of close result as a sealed hierarchy: a JSON-parsed status, an
 * authentication result, or a logout; Status can also pack itself into Intent extras.
 */
package com.vk.superapp.browser.internal.delegates.data

import android.content.Intent
import com.vk.auth.api.models.AuthResult
import org.json.JSONObject

internal sealed class VkUiCloseData {

    class Status(jsonData: JSONObject) : VkUiCloseData() {
        /**
         * optString yields an empty string for a missing key, so these string fields are never
         * null.
         */
        val text: String = jsonData.optString("text")
        val status: String = jsonData.optString("status")
        /**
         * Null when "payload" is absent or not a JSON object; otherwise its serialized text.
         */
        val payload: String? = jsonData.optJSONObject("payload")?.toString()
        val requestId: String = jsonData.optString("request_id")

        companion object {

            fun empty(): Status {
                return Status(JSONObject())
            }
        }

        fun packToIntent(statusKey: String, payloadKey: String, requestIdKey: String): Intent {
            val resultIntent = Intent()
            // Status is always added, even when empty, while payload and request id are added only
            // when present.
            resultIntent.putExtra(statusKey, status)
            if (payload != null) {
                resultIntent.putExtra(payloadKey, payload)
            }
            if (requestId.isNotBlank()) {
                resultIntent.putExtra(requestIdKey, requestId)
            }
            return resultIntent
        }
    }

    class Auth(val authResult: AuthResult) : VkUiCloseData()

    class Logout(val showLoginPassword: Boolean, val accessToken: String?, val forceDeactivated: Boolean = false) :
        VkUiCloseData()
}
