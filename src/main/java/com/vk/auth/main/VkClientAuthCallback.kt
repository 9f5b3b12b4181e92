package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService
import com.vk.superapp.bridges.LogoutReason

/** Sign-in events the host app listens to through VkClientAuthLib. */
interface VkClientAuthCallback : AuthCallback {
    fun onExternalServiceAuth(service: VkOAuthService) {}
    fun onLogout(logoutReason: LogoutReason) {}
    fun onAnotherWayToLogin() {}
    fun onTertiaryButtonClick() {}
}
