/*
 * Queues a request to the account host for the social accounts bound to an email and hands a
 * GetAccountsBoundToEmailResponse to the callback. The list keeps the order of the server's
 * accounts array.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

/**
 * Lists the social accounts bound to an email.
 */
internal class GetSocialAccountsBindsToEmailRequest(
    client: OkHttpClient,
    accessToken: String,
    email: String,
) : BaseAsyncRequest(client) {

    override val params: Map<String, Any> = hashMapOf(
        "access_token" to accessToken,
        "email" to email,
    )

    override fun getScheme(): String = urlProvider.getScheme()

    override fun getHost(): String = urlProvider.getAccountHost()

    override fun getPath(): String = "api/v2/account/social/list"

    /**
     * Entries without an id are skipped; a missing list is a failure.
     */
    override fun parseResponseBody(responseBody: JSONObject): Response {
        val array = responseBody.optJSONArray("accounts")
            ?: return GetAccountsBoundToEmailResponse.Fail("No accounts list")
        val accounts = mutableListOf<SocialAccount>()
        // An empty array gives Success with an empty list. Entries that are not objects, or whose
        // id is empty, are dropped, so [{"id":"5@vk"},{},7] yields one account.
        for (i in 0 until array.length()) {
            val id = array.optJSONObject(i)?.optString("id", "").orEmpty()
            if (id.isNotEmpty()) {
                accounts.add(SocialAccount(id))
            }
        }
        return GetAccountsBoundToEmailResponse.Success(accounts)
    }
}
