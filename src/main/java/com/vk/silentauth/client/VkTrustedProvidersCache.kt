package com.vk.silentauth.client

import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger

/**
 * Loads the server's list of apps trusted as silent sign-in providers and adds their certificate
 * digests to [VkTrustedAppsUtils.trustedDigests], so their provider services pass the trust check.
 */
object VkTrustedProvidersCache {

    fun loadSilentAuthProviders() {
        superappApi.auth.getSilentAuthProviders()
            .subscribe(
                { providers ->
                    VkTrustedAppsUtils.trustedDigests.addAll(
                        providers.map { it.digestHash }.filter { it.isNotEmpty() }
                    )
                },
                { VKCLogger.e("Failed to load silent auth providers", it) }
            )
    }
}
