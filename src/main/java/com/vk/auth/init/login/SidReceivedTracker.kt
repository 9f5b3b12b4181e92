/*
 * Stateless callback that reports the session id from a phone-validation result to the
 * registration funnel tracker.
 */
package com.vk.auth.init.login

import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

internal object SidReceivedTracker : Function1<VkAuthValidatePhoneResult, Unit> {
    override fun invoke(vkAuthValidatePhoneResult: VkAuthValidatePhoneResult) {
        RegistrationFunnelsTracker.onSidReceived(vkAuthValidatePhoneResult.sid)
    }
}
