/*
 * Queues the password-confirmed bind of an email to VK ID and delivers a BindEmailResponse to the
 * callback. Its path and params come from BIND_EMAIL_PATH and bindEmailParams, which
 * BindEmailToVkIdRequestSync also uses, so both forms send the same form body.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Binds the email of the access token to VK ID, confirmed by the account password.
 */
internal class BindEmailToVkIdRequestAsync(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
    password: String,
    tech: Int,
) : BaseAsyncRequest(client) {

    override val params: Map<String, Any> = bindEmailParams(accessToken, silentToken, uuid, password, tech)

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = BIND_EMAIL_PATH

    override fun parseResponseBody(responseBody: JSONObject): Response {
        // The server's error_code, when present, is kept in the Success; vk_user_id "id77" is
        // passed on as "77".
        val answer = BindEmailAnswer.parse(responseBody) ?: return Response.Fail(0, "Bind failed")
        return BindEmailResponse.Success(answer.vkToken, answer.vkId, answer.errorCode)
    }
}

internal const val BIND_EMAIL_PATH = "api/v2/account/social/bind/vk"

/**
 * tech is sent as its decimal text, since buildRequest posts every value through toString.
 */
internal fun bindEmailParams(accessToken: String, silentToken: String, uuid: String, password: String, tech: Int): Map<String, Any> =
    hashMapOf(
        "access_token" to accessToken,
        "silent_token" to silentToken,
        "uuid" to uuid,
        "password" to password,
        "tech" to tech,
    )
