/*
 * Posts the client id and auth URL as a form to the auth host and, run on the calling thread
 * through execute, returns a MailOAuthResponse.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Exchanges a mail auth URL for the OAuth 2 tokens of the given client.
 */
internal class MailOAuthRequest(
    client: OkHttpClient,
    o2ClientId: String,
    authUrl: String,
) : BaseSyncRequest(client) {

    override val params: Map<String, Any> = hashMapOf(
        "client_id" to o2ClientId,
        "auth_url" to authUrl,
    )

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAuthHost()

    override fun getPath(): String = "api/v1/oauth2/token"

    override fun parseResponseBody(responseBody: JSONObject): Response {
        val accessToken = responseBody.optString("access_token", "")
        // Without an access token, the server's error_code and error text are passed on,
        // defaulting to -1 and "No access token".
        if (accessToken.isEmpty()) {
            return MailOAuthResponse.Fail(responseBody.optInt("error_code", -1), responseBody.optString("error", "No access token"))
        }
        // A missing expires_in gives 0 and a missing refresh token gives an empty string.
        return MailOAuthResponse.Success(
            expiresIn = responseBody.optLong("expires_in", 0L),
            refreshToken = responseBody.optString("refresh_token", ""),
            accessToken = accessToken,
        )
    }
}
