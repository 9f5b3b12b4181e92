package ru.pelraro.portal

/**
 * Single shared instance. The default getters are not part of the interface.
 */
object PortalAppIdProviderImpl : PortalAppIdProvider {
    override fun getAppId() = ""

    override fun getAppKey() = ""

    override fun getAppSecret() = ""

    override fun getAppName() = ""

    override fun getAppScheme() = ""


    fun getDefaultAppKey() = ""

    fun getDefaultAppSecret() = ""

    fun getDefaultAppName() = ""

    /** Id under which the search app (SearchAppAdapter) is registered. */
    fun getSearchAppId() = "Search"
}
