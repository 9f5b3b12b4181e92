/*
 * Sends a synchronous request to the account host at api/v1/oauth2/esia and turns the JSON reply
 * into an Oauth2EsiaResponse, taking scheme and host from urlProvider.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

class Oauth2EsiaRequest(client: OkHttpClient): BaseSyncRequest(client) {
    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = "api/v1/oauth2/esia"

    /**
     * Sent with every request.
     */
    override val params: Map<String, Any> = hashMapOf("mobile" to 1)

    override fun parseResponseBody(responseBody: JSONObject): Response {
        // A missing or non-string redirect_url throws JSONException, which becomes Fail with code
        // -1 and the exception message or a fixed fallback text.
        return try {
            Oauth2EsiaResponse.Success(responseBody.getString("redirect_url"))
        } catch (e: JSONException) {
            Oauth2EsiaResponse.Fail(e.message ?: "Oauth2EsiaRequest JSONException")
        }
    }


}
