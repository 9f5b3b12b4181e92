package com.vk.auth.validation.internal

import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem.EventType

/** Reports the phone validation screens to the registration funnel. */
internal class PhoneValidationTracker {

    /**
     * Starts tracking one validation. The funnel has no field for whether the user may decline,
     * so [canSkip] is not recorded.
     */
    fun init(canSkip: Boolean) = Unit

    /** The dialog asking to confirm the phone is opened. */
    fun onOpenValidationDialog() =
        RegistrationFunnelsTracker.onScreenProceed(null, EventScreen.VERIFICATION_ASK_NUMBER, null)

    /** The funnel has no screen for the unlink warning, so opening it is not recorded. */
    fun onOpenUnlinkAlert() = Unit

    /** Closing the unlink warning leads back to the dialog, which is still the current screen. */
    fun onCloseUnlinkAlert() = Unit

    /** An error is shown on the validation screen. */
    fun onOpenError() =
        RegistrationFunnelsTracker.track(EventType.SCREEN_ERROR, screen = EventScreen.VERIFICATION_ASK_NUMBER)

    /** The user declined and stays signed in: back to the screen before the dialog. */
    fun onSkipValidation() = onScreenReturn()

    /** The user declined and was signed out: back to the screen before the dialog. */
    fun onServiceLogout() = onScreenReturn()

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
