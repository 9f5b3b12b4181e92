/*
 * Models session tokens as a sealed hierarchy of anonymous, silent, access and exchange variants,
 * each holding a string value. Access and exchange tokens can be rebuilt from a JSONObject and
 * written back with matching keys, and an access token nests an optional webview token under its
 * own key. Reading uses the opt getters, so a missing key becomes an empty string or zero rather
 * than an exception.
 */
package com.vk.superapp.sessionmanagment.api.domain

import org.json.JSONException
import org.json.JSONObject

sealed class Token(open val value: String) {

    data class AnonymousToken(
        override val value: String,
        val expireTime: Int
    ) : Token(value)

    data class SilentToken(
        override val value: String,
        val uuid: String,
        val expireTime: Int
    ) : Token(value)

    data class AccessToken(
        override val value: String,
        val expiresInSec: Int, // seconds
        val createdMs: Long, // ms
        val webviewToken: WebviewToken?
    ) : Token(value) {

        /**
         * optJSONObject gives null when the key is absent or not an object, so the webview token
         * stays null in that case.
         */
        constructor(json: JSONObject) : this(
            value = json.optString("value"),
            expiresInSec = json.optInt("expiresInSec"),
            createdMs = json.optLong("createdMs"),
            webviewToken = json.optJSONObject("webviewToken")?.let { jsonToken ->
                WebviewToken(jsonToken)
            }
        )

        @Throws(JSONException::class)
        fun toJson(): JSONObject {
            return JSONObject()
                .put("value", value)
                .put("expiresInSec", expiresInSec)
                .put("createdMs", createdMs)
                .put("webviewToken", webviewToken?.toJsonObject())
        }

        // A non-positive lifetime means the token never expires
        fun isValid(): Boolean {
            // The 1_000L literal makes the multiplication a Long, avoiding Int overflow; for
            // example createdMs 1000 and expiresInSec 60 stay valid until 61000 ms.
            return expiresInSec <= 0 || createdMs + expiresInSec * 1_000L > System.currentTimeMillis()
        }

        companion object {
            /**
             * Its lifetime of 0 makes isValid return true for this placeholder.
             */
            val EMPTY = AccessToken("", 0, 0L, null)
        }

        data class WebviewToken(
            val webviewAccessToken: String,
            val webviewRefreshToken: String,
            val webviewExpired: Int,
            val webviewRefreshTokenExpired: Int
        ) {
            constructor(json: JSONObject) : this(
                webviewAccessToken = json.optString("webviewAccessToken"),
                webviewRefreshToken = json.optString("webviewRefreshToken"),
                webviewExpired = json.optInt("webviewExpired"),
                webviewRefreshTokenExpired = json.optInt("webviewRefreshTokenExpired")
            )

            @Throws(JSONException::class)
            fun toJsonObject(): JSONObject {
                return JSONObject()
                    .put("webviewAccessToken", webviewAccessToken)
                    .put("webviewRefreshToken", webviewRefreshToken)
                    .put("webviewExpired", webviewExpired)
                    .put("webviewRefreshTokenExpired", webviewRefreshTokenExpired)
            }

            fun isValidWebviewToken() = webviewExpired < System.currentTimeMillis()
        }
    }

    data class ExchangeToken(override val value: String) : Token(value) {

        /**
         * Only the value key is read, which matches what toJsonObject writes.
         */
        constructor(json: JSONObject) : this(
            value = json.optString("value")
        )

        @Throws(JSONException::class)
        fun toJsonObject(): JSONObject {
            return JSONObject()
                .put("value", value)
        }
    }
}
