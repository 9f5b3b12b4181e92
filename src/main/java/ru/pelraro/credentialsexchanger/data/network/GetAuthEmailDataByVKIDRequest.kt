/*
 * Queues a request to the auth host that trades a VK ID preflight token and one email for that
 * email's access token, user id and blocked flag. The result reaches the ResponseCallback as
 * AuthEmailDataResponse.Success, or as Fail code 0 when the body has no access token.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

/**
 * Exchanges the VK ID preflight token for the sign-in data of one bound email.
 */
internal class GetAuthEmailDataByVKIDRequest(
    client: OkHttpClient,
    preflightToken: String,
    email: String,
    tech: Int,
) : BaseAsyncRequest(client) {

    override val params: Map<String, Any> = hashMapOf(
        "token" to preflightToken,
        "email" to email,
        "tech" to tech,
    )

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAuthHost()

    override fun getPath(): String = "jsapi/vk/auth"

    /**
     * No access token means the email cannot be signed in.
     */
    override fun parseResponseBody(responseBody: JSONObject): Response {
        val accessToken = responseBody.optString("access_token", "")
        if (accessToken.isEmpty()) {
            return Response.Fail(0, "No auth data")
        }
        // Absent fields fall back: email to empty and blocked to false. user_id keeps only its
        // digits, so "id42" becomes 42, while a value with no digits, or with more digits than a
        // Long holds, becomes 0.
        return AuthEmailDataResponse.Success(
            EmailAccountModel(
                email = responseBody.optString("email", ""),
                userId = responseBody.optString("user_id", "").filter { it.isDigit() }.toLongOrNull() ?: 0L,
                accessToken = accessToken,
                isBlocked = responseBody.optBoolean("blocked", false),
            )
        )
    }
}
