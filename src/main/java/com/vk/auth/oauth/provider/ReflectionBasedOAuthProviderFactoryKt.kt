/*
 * Allow-list checked by the reflective factory; a service that is not listed here is rejected even
 * if a class name is registered for it.
 */
package com.vk.auth.oauth.provider

import com.vk.auth.oauth.VkOAuthService

internal val supportedServices = setOf(
    VkOAuthService.ESIA,
    VkOAuthService.GOOGLE,
    VkOAuthService.SBER,
    VkOAuthService.YANDEX,
    VkOAuthService.TINKOFF,
    VkOAuthService.MAILRU,
    VkOAuthService.OK,
    VkOAuthService.VK,
    VkOAuthService.PASSKEY,
)
