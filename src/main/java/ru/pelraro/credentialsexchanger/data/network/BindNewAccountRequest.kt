/*
 * Sends the given token to the account host's social bind init endpoint through the asynchronous
 * base request. It turns the reply into either a bind token or a failure, and reports the outcome
 * to analytics when an analytics instance is registered.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder

internal class BindNewAccountRequest(
    client: OkHttpClient,
    token: String,
) : BaseAsyncRequest(client) {

    private val scheme: String = urlProvider.getScheme()
    private val host: String = urlProvider.getAccountHost()
    private val path: String = "api/v2/account/social/bind/init"

    override val params: Map<String, Any> = HashMap<String, String>().also {
        it["token"] = token
    }

    override fun getScheme(): String {
        return scheme
    }

    override fun getHost(): String {
        return host
    }

    override fun getPath(): String {
        return path
    }

    override fun parseResponseBody(responseBody: JSONObject): Response {
        // A missing token key and an empty string both end up as "", so either one takes the
        // failure branch.
        val bindToken = responseBody.optString("token", "")
        val analytics = AnalyticsHolder.analytics
        val response: Response =
            if (bindToken.isNotEmpty()) {
                analytics?.sendEvent(
                    CredAnalyticsEvent.BindNewAccountRequestResult(CredAnalyticsEvent.Status.OK)
                )
                BindNewAccountResponse.Success(bindToken)
            } else {
                analytics?.sendEvent(
                    CredAnalyticsEvent.BindNewAccountRequestResult(CredAnalyticsEvent.Status.FAIL)
                )
                // The failure always carries code 0 and a fixed message, not text from the server.
                Response.Fail(0, "Bind token not exist")
            }
        return response
    }

}
