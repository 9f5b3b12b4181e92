/*
 * Auth delegate callback used only for analytics. Success is ignored. On error, it reports an
 * incorrect phone to the registration funnel, using the state captured at construction rather than
 * the presenter's current state.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.collectInfo

internal class StatsCallback(
    private val state: VkFastLoginState
) : VkAuthDelegateCallback {

    override fun onSuccess(authResult: AuthResult) = Unit

    override fun onError(throwable: Throwable?) {
        val phone = (state as? VkFastLoginState.EnterLogin)?.phone
        // Reports only when the state is EnterLogin with a phone and the error is not an I/O
        // error, so network failures are not counted as bad numbers.
        if (!VkAuthErrorsUtils.isIOError(throwable) && phone != null) {
            // Values are passed as lambdas, and collectInfo reads the phone without its code and
            // the country id.
            val info = collectInfo(
                listOf(
                    TrackingElement.Registration.PHONE_NUMBER to { phone.phoneWithoutCode },
                    TrackingElement.Registration.SELECT_COUNTRY_NAME to { phone.country.id.toString() }
                )
            )
            RegistrationFunnel.onIncorrectPhone(info)
        }
    }
}
