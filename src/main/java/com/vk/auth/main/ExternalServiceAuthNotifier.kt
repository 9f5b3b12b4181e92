/*
 * Holds one OAuth service and, when invoked with a callback, passes that service to the callback's
 * onExternalServiceAuth.
 */
package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService

private class ExternalServiceAuthNotifier(
    private val service: VkOAuthService
) : (VkClientAuthCallback) -> Unit {

    override fun invoke(callback: VkClientAuthCallback) {
        callback.onExternalServiceAuth(service)
    }

}
