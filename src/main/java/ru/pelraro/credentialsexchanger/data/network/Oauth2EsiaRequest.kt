package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

class Oauth2EsiaRequest(client: OkHttpClient): BaseSyncRequest(client) {
    override val scheme: String
        get() = urlProvider.scheme()
    override val host: String
        get() = urlProvider.host()
    override val path: String
        get() = "api/v1/oauth2/esia"

    /**
     * Sent with every request. getParams returns this same map, so changes a caller makes to it
     * carry over to later calls.
     */
    private val params: HashMap<String, Any> = hashMapOf("mobile" to 1)

    override fun getParams(): HashMap<String, Any> = params

    /**
     * A missing "redirect_url" raises JSONException, which becomes a Fail with errorCode -1. Other
     * exceptions are not caught here.
     */
    override fun parseResponseBody(responseBody: JSONObject): Response {
        return try {
            Oauth2EsiaResponse.Success(responseBody.getString("redirect_url"))
        } catch (e: JSONException) {
            Oauth2EsiaResponse.Fail(e.message ?: "Oauth2EsiaRequest JSONException")
        }
    }


}
