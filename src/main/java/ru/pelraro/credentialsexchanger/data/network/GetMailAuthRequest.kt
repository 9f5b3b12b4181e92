/*
 * Builds a synchronous request that sends either a VK silent token or an ESIA state and code, then
 * parses the reply into tokens and an account list. The social bind type chooses both the endpoint
 * path and the parameter set during construction, and UNKNOWN is rejected there with
 * IllegalArgumentException. Parsing reports OK or FAIL to analytics when an analytics instance is
 * present. It returns MailAuthResponse.Success or MailAuthResponse.Fail.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource

internal class GetMailAuthRequest(
    client: OkHttpClient,
    silentToken: String,
    uuid: String,
    clientId: String,
    scope: String,
    socialAuthType: SocialBindType,
    source: VkIdAuthSource
) : BaseSyncRequest(client) {

    /**
     * These constructor arguments are kept as fields because parseResponseBody runs later and
     * copies the silent token and the source into the success result.
     */
    private val silentToken = silentToken
    private val authSource = source

    private val scheme: String = urlProvider.getScheme()
    private val host: String = urlProvider.getAltAjHost()
    private val path: String

    /**
     * This block is declared before params, so it runs first and an UNKNOWN type throws here; the
     * throw inside the params initializer is never reached.
     */
    init {
        path = when (socialAuthType) {
            SocialBindType.VK, SocialBindType.VK_WITHOUT_BIND -> {
                "jsapi/oauth2/vk"
            }
            SocialBindType.ESIA -> "jsapi/oauth2/esia"
            SocialBindType.UNKNOWN -> throw IllegalArgumentException("Incorrect social bind type")
        }
    }

    override val params: Map<String, Any> = HashMap<String, Any>().also {
        when (socialAuthType) {
            SocialBindType.VK, SocialBindType.VK_WITHOUT_BIND -> {
                it["tech"] = 0
                it["silent_token"] = silentToken
                it["uuid"] = uuid
                it["client_id"] = clientId
                it["scope"] = scope
            }
            SocialBindType.ESIA -> {
                // For ESIA the silentToken and uuid arguments carry the state and the auth code
                it["state"] = silentToken
                it["code"] = uuid
            }
            SocialBindType.UNKNOWN -> throw IllegalArgumentException("Incorrect social bind type")
        }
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
        var exception: JSONException? = null
        val analytics = AnalyticsHolder.analytics
        try {
            val mailToken = responseBody.optString("token", "")
            val vkToken = responseBody.optString("vk_token", "")
            // Only digits are kept, so a value such as "id123" becomes "123", and a missing key
            // gives an empty string.
            val vkUserId = responseBody.optString("vk_user_id", "").filter { it.isDigit() }
            // Unlike the optString reads, getJSONArray throws JSONException when accounts is
            // missing or is not an array, which sends control to the catch below.
            val jsonArray = responseBody.getJSONArray("accounts")
            val listOfAccounts = arrayListOf<Account>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val accountImage = jsonObject.optString("image", "")
                val accountAuthUrl = jsonObject.optString("auth_url", "")
                val accountType = jsonObject.optString("type", "")
                val accountLogin = jsonObject.optString("login", "")
                val accountName = jsonObject.optString("name", "")
                val accountFirstName = jsonObject.optString("first_name", "")
                val accountLastName = jsonObject.optString("last_name", "")
                val accountAuthErrorString = jsonObject.optString("auth_error", "")
                // Matching ignores case, so "2FA" maps to TWO_FA. A missing or empty auth_error
                // means NONE, and any other text means UNKNOWN.
                val accountAuthError = when (accountAuthErrorString.lowercase()) {
                    "blocked" -> AuthError.BLOCKED
                    "2fa" -> AuthError.TWO_FA
                    "" -> AuthError.NONE
                    else -> AuthError.UNKNOWN
                }
                val accountFailUrl = jsonObject.optString("fail_url", "")

                listOfAccounts.add(
                    Account(
                        accountImage,
                        accountAuthUrl,
                        accountType,
                        accountLogin,
                        accountName,
                        accountFirstName,
                        accountLastName,
                        accountAuthError,
                        accountFailUrl
                    )
                )
            }
            // count and max default to 0 when absent and are passed on without any check against
            // the list size.
            val count = responseBody.optInt("count", 0)
            val max = responseBody.optInt("max", 0)
            analytics?.sendEvent(
                CredAnalyticsEvent.GetMailAuthRequestResult(
                    CredAnalyticsEvent.Status.OK
                )
            )
            // For ESIA this silentToken value is the state, because the constructor stored that
            // argument unchanged.
            return MailAuthResponse.Success(
                silentToken,
                mailToken,
                vkToken,
                vkUserId,
                listOfAccounts,
                count,
                max,
                authSource
            )
        } catch (e: JSONException) {
            exception = e
        }

        // Reached only after a JSONException, since the success path returns from inside the try.
        analytics?.sendEvent(
            CredAnalyticsEvent.GetMailAuthRequestResult(
                CredAnalyticsEvent.Status.FAIL
            )
        )
        // Falls back to a fixed text when the exception has no message; the failure code is always
        // 0.
        val message = exception?.message ?: "GetMailAuthRequest JSONException"
        return MailAuthResponse.Fail(0, message)
    }
}
