/*
 * Fixed-value UrlProvider whose getters return compile-time constants from a private companion
 * object, so every instance reports the same https scheme and hosts.
 */
package ru.pelraro.credentialsexchanger.data.network.urlprovider

class UrlProviderDefaultImpl : UrlProvider {

    private companion object {
        private const val ACCOUNT_HOST = "account.example"
        private const val AUTH_HOST = "alt-auth.example"
        private const val ALT_AJ_HOST = "alt-aj-https.example"
        private const val DEFAULT_SCHEME = "https"
    }

    override fun getAuthHost() = AUTH_HOST
    override fun getAccountHost() = ACCOUNT_HOST
    override fun getAltAjHost() = ALT_AJ_HOST
    override fun getScheme() = DEFAULT_SCHEME
}
