package com.vk.auth.ui.fastlogin

import com.vk.silentauth.client.SilentAuthInfoProvider

/** Drops the cached users of one silent-auth provider. */
internal object ClearProviderAction : (SilentAuthInfoProvider) -> Unit {
    override fun invoke(provider: SilentAuthInfoProvider) {
        provider.clearCache()
    }
}
