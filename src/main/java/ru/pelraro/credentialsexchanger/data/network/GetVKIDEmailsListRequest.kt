/*
 * Sends the VK silent token, uuid, client id and scope to the auth host's preflight endpoint
 * through the asynchronous base request. It parses the reply into the emails bound to that VK ID,
 * together with a preflight token and its expiry. When the accounts array is empty it returns a
 * no-bound-emails result instead.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

internal class GetVKIDEmailsListRequest (
    client: OkHttpClient,
    silentToken: String,
    uuid: String,
    clientId: String,
    scope: String,
) : BaseAsyncRequest(client) {

    private val scheme: String = urlProvider.getScheme()
    private val host: String = urlProvider.getAuthHost()
    private val path: String

    private val typeNotFound = "type_not_found"
    private val accountNotFound = "account_not_found"
    private val preflightTokenNotFound = "preflight_token_not_found"
    /**
     * Used as the expiry when the reply has no expires field.
     */
    private val defaultTimeoutMs = 30000

    init {
        path = "jsapi/vk/preflight"
    }

    override val params: Map<String, Any> = HashMap<String, String>().also {
        it["silent_token"] = silentToken
        it["uuid"] = uuid
        it["client_id"] = clientId
        it["scope"] = scope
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

    override fun parseResponseBody(
        responseBody: JSONObject
    ): Response {
        // getJSONArray throws JSONException if accounts is missing, and nothing in this method
        // catches it.
        val jsonArray = responseBody.getJSONArray("accounts")
        // Missing fields fall back to the marker strings declared above rather than failing, so a
        // success result can carry these placeholder values.
        val preflightToken = responseBody.optString("token", preflightTokenNotFound)
        val preflightTokenExpireTime = responseBody.optInt("expires", defaultTimeoutMs)
        val listBoundAccounts = mutableListOf<EmailBoundVKID>()

        val response: Response
        if (jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val socialName = jsonObject.optString("type", typeNotFound)
                val email = jsonObject.optString("email", accountNotFound)
                listBoundAccounts.add(EmailBoundVKID(email, socialName))
            }
            response = ListOfBoundEmailsResponse.Success(listBoundAccounts, preflightToken, preflightTokenExpireTime)
        } else {
            response = ListOfBoundEmailsResponse.NoBoundEmails("There are not email-accounts bound with VK ID")
        }
        return response
    }
}
