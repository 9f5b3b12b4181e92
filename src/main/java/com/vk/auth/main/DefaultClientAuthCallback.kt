/*
 * Default reactions to auth events: clears registration stat parameters after login or cancel,
 * logs external-service clicks to analytics, and saves a validated phone into the cached profile.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.bridges.superappAnalytics

internal class DefaultClientAuthCallback : VkClientAuthCallback {

    /**
     * After login, notifies the libverify controller if one is set, then clears the stored
     * silent-auth provider id.
     */
    override fun onAuth(authResult: AuthResult) {
        VkClientAuthLib.libverifyController?.onLogin()
        RegistrationStatParamsFactory.setSilentAuthProviderId(null)
    }

    override fun onCancel() {
        // Cancel clears both the flow source and the provider id, where onAuth clears only the
        // provider id.
        VkClientAuthLib.vkSilentAuthInfoProvider.onCancelSilentAuth()
        RegistrationStatParamsFactory.setFlowSource(null)
        RegistrationStatParamsFactory.setSilentAuthProviderId(null)
    }

    override fun onExternalServiceAuth(service: VkOAuthService) {
        // Services with no info entry are reported under the alias unknown.
        val serviceName = VkOAuthServiceInfo.fromOAuthService(service)?.alias ?: "unknown"
        superappAnalytics.trackEvent("onExternalService_Click", mutableMapOf("service_name" to serviceName))
    }

    override fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {
        if (!VkClientAuthLib.isLoggedIn()) return
        val profileInfo = VkClientAuthLib.clientStorage.profileInfo
        val phone = result.phone
        // Store the validated phone only when it differs from the cached profile
        if (profileInfo?.phone != phone) {
            // Copies the cached profile with the new phone; with no cache, builds one that holds
            // only the phone, with id 0 and all other fields null.
            val newProfileInfo = profileInfo?.copy(phone = result.phone)
                ?: ProfileShortInfo(0L, null, null, phone, null, null, null, null)
            VkClientAuthLib.clientStorage.saveProfileInfo(newProfileInfo)
            vkChangeAccountDataBus.publishEvent(VkAccountDataChanged)
        }
    }

}
