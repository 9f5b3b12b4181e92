/*
 * UrlProvider whose scheme and hosts come from constructor arguments; each getter returns its
 * stored value as is, with no validation.
 */
package ru.pelraro.credentialsexchanger.data.network.urlprovider

class UrlProviderImpl(
    private val defaultScheme: String,
    private val accountMailHost: String,
    private val altAjMailHost: String,
    private val authHost: String
) : UrlProvider {

    override fun getAuthHost() = authHost
    override fun getAccountHost() = accountMailHost
    override fun getAltAjHost() = altAjMailHost
    override fun getScheme() = defaultScheme
}
