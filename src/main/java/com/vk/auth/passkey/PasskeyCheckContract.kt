/*
 * Sets out the contract between the passkey check screen and its presenter. The presenter handles
 * starting and retrying sign-in, cancel and failure reports, and alternative method choices. It
 * drives the view through updateContent or by opening the method selector.
 */
package com.vk.auth.passkey

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

interface PasskeyCheckContract {

    interface View : AuthView {

        fun updateContent(state: PasskeyCheckContentState)

        fun showMethodSelectorView()
    }

    interface Presenter : AuthPresenter<View> {

        fun startSignInViaPasskey()

        fun onVerificationTypeClick(type: VerificationMethodTypes)

        fun showPasskeyAuthCanceled()

        fun showPasskeyAuthFail()

        fun onAlternativeClick()

        fun onRestoreMethodSelectorClicked()

        fun onRetryAuth()
    }
}
