package com.vk.auth.validation.internal

import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen

/** Reports the phone validation screens to the registration funnel. */
internal class PhoneValidationTracker {

    companion object {
        fun onOpenSuccessPhoneConfirm() =
            RegistrationFunnelsTracker.onScreenProceed(null, EventScreen.ALERT_PHONE_SUCCESS_VERIFICATION, null)

        fun onOpenSuccessPhoneUnlink() =
            RegistrationFunnelsTracker.onScreenProceed(null, EventScreen.ALERT_SUCCESS_UNLINK_PHONE_NUMBER, null)

        /** The user leaves the success screen back to the screen before it. */
        fun onScreenReturn() =
            RegistrationFunnelsTracker.onScreenReturn(RegistrationFunnelsTracker.previousScreen ?: EventScreen.NOWHERE, null)
    }
}
