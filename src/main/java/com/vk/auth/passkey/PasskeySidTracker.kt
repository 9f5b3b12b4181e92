/*
 * Forwards the sid from each phone validation result to the registration funnel tracker.
 */
package com.vk.auth.passkey

import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

internal object PasskeySidTracker : (VkAuthValidatePhoneResult) -> Unit {
    override fun invoke(result: VkAuthValidatePhoneResult) {
        RegistrationFunnelsTracker.onSidReceived(result.sid)
    }
}
