/*
 * Declares the getters for an app's id, key, secret, name and scheme.
 */
package ru.pelraro.portal

interface PortalAppIdProvider {
    fun getAppId(): String

    fun getAppKey(): String

    fun getAppSecret(): String

    fun getAppName(): String

    fun getAppScheme(): String
}
