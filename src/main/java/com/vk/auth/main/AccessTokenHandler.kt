/*
 * Handles a new access token: passes it to VkClientAuthLib.checkUserId, sends a real user id to
 * analytics, then reloads the silent-auth providers.
 */
package com.vk.auth.main

import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.isReal
import com.vk.silentauth.client.VkTrustedProvidersCache
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics

private object AccessTokenHandler : (VKAccessToken) -> Unit {

    override fun invoke(accessToken: VKAccessToken) {
        VkClientAuthLib.checkUserId(accessToken)
        // Analytics params change only for ids that isReal accepts, so other ids never reach
        // analytics.
        if (accessToken.userId.isReal()) {
            superappAnalytics.updateParams(SuperappAnalyticsBridge.Params.withId(accessToken.userId))
        }
        VkTrustedProvidersCache.loadSilentAuthProviders()
    }

}
