package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * A cache that serves the kept accounts once: the request after that asks the other apps again.
 */
class VkOneTimeCacheSilentAuthInfoProvider(provider: SilentAuthInfoProvider) : CachedSilentAuthInfoProvider(provider) {

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        val cached = getCachedUsers()
        return if (cached != null) {
            clearCache()
            cached
        } else {
            original.getSilentAuthInfos(timeout)
        }
    }
}
