package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Asks whether the mail account of the access token is bound to a VK ID; if so the answer
 * carries the VK token and user id.
 */
internal class GetVkAuthRequest(
    client: OkHttpClient,
    accessToken: String,
) : BaseAsyncRequest(client) {

    override val params: Map<String, Any> = hashMapOf("access_token" to accessToken)

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = "api/v2/account/social/vk/auth"

    override fun parseResponseBody(responseBody: JSONObject): Response {
        val answer = BindEmailAnswer.parse(responseBody)
        return if (answer == null) {
            VkAuthResponse.SuccessLinkNotExists()
        } else {
            VkAuthResponse.SuccessLinkExists(answer.vkToken, answer.vkId)
        }
    }
}
