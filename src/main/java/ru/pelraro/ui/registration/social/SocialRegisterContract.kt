package ru.pelraro.ui.registration.social

import ru.pelraro.registration.ui.SignupConfirmDelegate

/**
 * Registration of an account from a social (VK) sign-in: the presenter runs the registration, the
 * view shows its progress and receives the registered account or the failure.
 */
interface SocialRegisterContract {

    interface View : SignupConfirmDelegate.ConfirmResultReceiver {
        /** The server asks for a phone: the user goes on to confirm one. */
        fun openConfirmPhone()

        fun showProgress()

        fun hideProgress()
    }

    interface Presenter {
        fun start()
    }
}
