package com.vk.auth.ui.checkaccess

import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse

/** Records in the registration funnel which screen the access check opens. */
internal class CheckUserAccessTracker {

    /** The password screen, or the SMS code screen; an unknown factor opens none. */
    fun trackAccessScreen(accessFactor: InitPasswordCheckResponse.AccessFactor?) {
        val screen = when (accessFactor) {
            InitPasswordCheckResponse.AccessFactor.PASSWORD -> SchemeStatSak.EventScreen.AUTH_PASSWORD
            InitPasswordCheckResponse.AccessFactor.SMS_CODE -> SchemeStatSak.EventScreen.VERIFICATION_PHONE_VERIFY
            null -> return
        }
        RegistrationFunnelsTracker.onScreenProceed(null, screen, null)
    }
}
