/*
 * Posts the access token, silent token and uuid as a form to the account host and, run through
 * execute on the calling thread, returns the VK token and id of the bind.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Binds the signed-in mail account (access token) to the VK ID of the silent token.
 */
internal class BindCurrentAccountRequest(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
) : BaseSyncRequest(client) {

    override val params: Map<String, Any> = hashMapOf(
        "access_token" to accessToken,
        "silent_token" to silentToken,
        "uuid" to uuid,
    )

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = "api/v2/account/social/bind/current"

    override fun parseResponseBody(responseBody: JSONObject): Response {
        // A body with no vk_token, or with no digits in vk_user_id, gives Fail code 0, set apart
        // from -1 for transport or JSON errors and from HTTP codes.
        val answer = BindEmailAnswer.parse(responseBody) ?: return Response.Fail(0, "Bind failed")
        return BindCurrentAccountResponse.Success(answer.vkToken, answer.vkId)
    }
}
