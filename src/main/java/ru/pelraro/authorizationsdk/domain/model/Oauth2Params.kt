/*
 * Holds OAuth2 client settings plus account and migration flags, and is parcelable so it can pass
 * between Android components. It can be built from a Bundle or from JSON, and toJson writes the
 * same keys that both readers use. Optional fields that are null are omitted from the JSON and
 * read back as null. An empty hint or migration source is also read back as null.
 */
package ru.pelraro.authorizationsdk.domain.model

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Oauth2Params(
    val clientId: String,
    val secretId: String,
    val redirectUri: String,
    val authServerUrl: String,
    val tokenServerUrl: String,
    val scope: String,
    val loginHint: String?,
    val isAccountValid: Boolean,
    val xmailMigrationFrom: String?
) : Parcelable {
    /**
     * Missing string keys become empty strings, except the login hint and migration source, which
     * stay null; a missing account flag reads as false.
     */
    constructor(params: Bundle) : this(
        clientId = params.getString("oauth2_client_id", ""),
        secretId = params.getString("oauth2_secret_id", ""),
        redirectUri = params.getString("oauth2_redirect_uri", ""),
        authServerUrl = params.getString("oauth2_auth_url", ""),
        tokenServerUrl = params.getString("oauth2_token_url", ""),
        scope = params.getString("oauth2_scope", ""),
        loginHint = params.getString("oauth2_login_hint"),
        isAccountValid = params.getBoolean("is_account_valid"),
        xmailMigrationFrom = params.getString("login_extra_xmail_migration_from")
    )

    /**
     * Null or any other migration source gives false.
     */
    val isXmailFullscreen: Boolean
        get() = "xmail-fullscreen" == xmailMigrationFrom

    fun toJson(): String {
        // JSONObject.put with a null value removes the key, so a null login hint or migration
        // source leaves no entry.
        return JSONObject()
            .put("oauth2_client_id", clientId)
            .put("oauth2_secret_id", secretId)
            .put("oauth2_redirect_uri", redirectUri)
            .put("oauth2_auth_url", authServerUrl)
            .put("oauth2_token_url", tokenServerUrl)
            .put("oauth2_scope", scope)
            .put("oauth2_login_hint", loginHint)
            .put("is_account_valid", isAccountValid)
            .put("login_extra_xmail_migration_from", xmailMigrationFrom)
            .toString()
    }

    companion object {
        /**
         * Malformed JSON makes the JSONObject constructor throw. Missing keys give empty strings
         * and false, and ifEmpty turns an empty or absent optional field into null, matching what
         * the Bundle constructor produces.
         */
        fun fromJson(json: String): Oauth2Params {
            val jsonObject = JSONObject(json)

            return Oauth2Params(
                clientId = jsonObject.optString("oauth2_client_id"),
                secretId = jsonObject.optString("oauth2_secret_id"),
                redirectUri = jsonObject.optString("oauth2_redirect_uri"),
                authServerUrl = jsonObject.optString("oauth2_auth_url"),
                tokenServerUrl = jsonObject.optString("oauth2_token_url"),
                scope = jsonObject.optString("oauth2_scope"),
                loginHint = jsonObject.optString("oauth2_login_hint").ifEmpty { null },
                isAccountValid = jsonObject.optBoolean("is_account_valid"),
                xmailMigrationFrom = jsonObject.optString("login_extra_xmail_migration_from").ifEmpty {
                    null
                }
            )
        }
    }
}
