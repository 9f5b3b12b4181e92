/*
 * Holds one OAuth service and passes it to onExternalServiceAuth of any VkClientAuthCallback it is
 * invoked with.
 */
package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService

private class ExternalServiceAuthDispatcher(private val service: VkOAuthService) : (VkClientAuthCallback) -> Unit {

    override fun invoke(callback: VkClientAuthCallback) {
        callback.onExternalServiceAuth(service)
    }

}
