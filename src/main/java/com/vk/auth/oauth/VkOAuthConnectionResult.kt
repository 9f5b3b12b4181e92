/*
 * Reports the outcome of connecting an OAuth service. Every case passes the service it concerns to
 * the base constructor.
 */
package com.vk.auth.oauth

sealed class VkOAuthConnectionResult(val service: VkOAuthService) {
    class Activated(service: VkOAuthService) : VkOAuthConnectionResult(service)
    class AlreadyConnected(service: VkOAuthService) : VkOAuthConnectionResult(service)
    class AuthCompleted(service: VkOAuthService) : VkOAuthConnectionResult(service)
    class Error(service: VkOAuthService) : VkOAuthConnectionResult(service)
}
