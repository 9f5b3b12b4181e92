package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * Source of the accounts that other apps on the device can sign this app into without a password.
 */
interface SilentAuthInfoProvider {

    /** Time a request waits for the other apps, in ms. */
    val defaultTimeout: Long

    /** Finds the services of the apps to ask. */
    var servicesProvider: VkSilentAuthServicesProvider

    /** Accounts offered by the other apps, within [timeout] ms. */
    fun getSilentAuthInfos(timeout: Long = defaultTimeout): List<SilentAuthInfo>

    /** True when some app could offer accounts (its service is installed). */
    fun canUsersExist(): Boolean

    fun setAppId(appId: Int)

    fun setApiVersion(apiVersion: String)

    /** Hands the extended-token hashes back to the apps that issued the tokens. */
    fun sendExtendedHash(extendAccessTokenDataItems: List<VkExtendAccessTokenData>)

    /** The sign-in was cancelled: bindings may be released. */
    fun onCancelSilentAuth()

    /** Forgets accounts kept from earlier requests; a provider without a cache has none. */
    fun clearCache() = Unit
}
