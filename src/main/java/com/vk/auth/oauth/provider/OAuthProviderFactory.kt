/*
 * Abstraction that maps a VkOAuthService to its OAuthProvider instance.
 */
package com.vk.auth.oauth.provider

import com.vk.auth.oauth.OAuthProvider
import com.vk.auth.oauth.VkOAuthService

internal interface OAuthProviderFactory {
    fun create(service: VkOAuthService): OAuthProvider
}
