/*
 * Hands out silent-auth info providers for each OAuth service. Each provider is built lazily by a
 * factory, which is registered only for supported services whose library dependency is present. A
 * built provider is stored for reuse, and every get call wraps it in a new one-time cache wrapper.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.SilentAuthInfoProvider
import com.vk.silentauth.client.VkOneTimeCacheSilentAuthInfoProvider
import com.vk.superapp.core.utils.VKCLogger

internal object OAuthSilentInfoProviderFactory {

    private val providers = HashMap<VkOAuthService, SilentAuthInfoProvider>(1)
    private val supportedServices = setOf(VkOAuthService.MAILRU)

    private val providerFactories = createProviderFactories()

    /**
     * Runs once, when the object initialises, so a dependency that becomes available later is
     * never registered. With MAILRU the only supported service, the map holds at most one entry.
     */
    private fun createProviderFactories(): LinkedHashMap<VkOAuthService, (Context) -> SilentAuthInfoProvider?> {
        return linkedMapOf<VkOAuthService, (Context) -> SilentAuthInfoProvider?>().apply {
            supportedServices
                .filter(OAuthLibsInfo::isDependencyAdded)
                .forEach { service ->
                    when (service) {
                        VkOAuthService.MAILRU -> put(VkOAuthService.MAILRU, MailRuAuthInfoProvider.factory)
                        else -> VKCLogger.e("Unknown provider $service")
                    }
                }
        }
    }

    /**
     * Returns null when no factory is registered or the factory yields null. Nothing is stored in
     * that case, so a later call tries to create the provider again.
     */
    operator fun get(vkOAuthService: VkOAuthService, context: Context): CachedSilentAuthInfoProvider? {
        val provider = providers[vkOAuthService] ?: run {
            val createProvider = providerFactories[vkOAuthService] ?: return null
            val newProvider = createProvider(context) ?: return null
            providers[vkOAuthService] = newProvider
            newProvider
        }
        return VkOneTimeCacheSilentAuthInfoProvider(provider)
    }

}
