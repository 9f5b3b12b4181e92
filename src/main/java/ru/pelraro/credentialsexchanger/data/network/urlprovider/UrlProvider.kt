/*
 * Contract supplying one URL scheme and three host names as plain strings.
 */
package ru.pelraro.credentialsexchanger.data.network.urlprovider

interface UrlProvider {
    fun getAuthHost(): String
    fun getAccountHost(): String
    fun getAltAjHost(): String
    fun getScheme(): String
}
