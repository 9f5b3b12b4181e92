package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Accounts of several providers (one per external sign-in service), asked side by side.
 */
class VkCombinedSilentAuthInfoProvider(private val providers: List<CachedSilentAuthInfoProvider>) {

    /** All providers' accounts, in provider order; a provider that fails or is late adds none. */
    fun getSilentAuthInfos(): List<SilentAuthInfo> {
        if (providers.isEmpty()) return emptyList()
        val pool = Executors.newFixedThreadPool(providers.size)
        try {
            val futures = providers.map { provider -> pool.submit(Callable { provider.getSilentAuthInfos() }) }
            return providers.zip(futures).flatMap { (provider, future) ->
                try {
                    future.get(provider.defaultTimeout, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    future.cancel(true)
                    emptyList()
                }
            }
        } finally {
            pool.shutdownNow()
        }
    }

    fun canUsersExist(): Boolean = providers.any { it.canUsersExist() }

    fun forEachProvider(action: (SilentAuthInfoProvider) -> Unit) = providers.forEach(action)
}
