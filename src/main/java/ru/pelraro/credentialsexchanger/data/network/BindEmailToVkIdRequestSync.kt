/*
 * Sends the same password-confirmed email bind as the queued form, but on the calling thread
 * through execute, and answers with BindEmailResponseSync rather than BindEmailResponse.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Blocking form of BindEmailToVkIdRequestAsync.
 */
internal class BindEmailToVkIdRequestSync(
    client: OkHttpClient,
    accessToken: String,
    silentToken: String,
    uuid: String,
    password: String,
    tech: Int,
) : BaseSyncRequest(client) {

    override val params: Map<String, Any> = bindEmailParams(accessToken, silentToken, uuid, password, tech)

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = BIND_EMAIL_PATH

    override fun parseResponseBody(responseBody: JSONObject): Response {
        // A missing VK token or id gives Fail code 0; otherwise the server's error_code is carried
        // in the Success.
        val answer = BindEmailAnswer.parse(responseBody) ?: return Response.Fail(0, "Bind failed")
        return BindEmailResponseSync.Success(answer.vkToken, answer.vkId, answer.errorCode)
    }
}
