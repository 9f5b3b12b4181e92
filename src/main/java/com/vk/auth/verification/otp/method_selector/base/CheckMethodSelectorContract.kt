/*
 * Declares the view and presenter pair shared by method-selector check screens. The view renders
 * code states, errors, the continue-button lock and the method selector, and exposes code field
 * edits as an Observable. The presenter receives the screen's clicks and clipboard handling.
 */
package com.vk.auth.verification.otp.method_selector.base

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.main.AuthStatSender
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

interface CheckMethodSelectorContract {

    interface CheckView : AuthView {

        fun showByCodeState(codeState: BaseCodeState)

        fun createTitleController()

        /**
         * Stream of text changes in the code field, for the presenter to subscribe to.
         */
        fun codeChangeEvents(): Observable<TextViewTextChangeEvent>

        fun setCode(code: String)

        fun unlockContinueButton()

        fun lockContinueButton()

        fun hideErrorCodeState()

        fun closeScreen()

        fun changeDeviceName(deviceName: String?)

        fun showCodeKeyboard()

        fun showMethodSelectorView(selectedType: VerificationMethodTypes?)

        /**
         * Both flags default to false, so callers pass only the text unless they mark the error as
         * a network or code error.
         */
        fun showCustomError(
            errorText: String,
            isNetworkError: Boolean = false,
            isErrorCodeError: Boolean = false
        )

        fun showConfirmAnotherWay(isVisible: Boolean)

    }

    interface CheckPresenter<V : CheckView> : AuthPresenter<V> {

        /**
         * Every check presenter reports under the PHONE_CODE screen unless an implementation
         * overrides this getter.
         */
        override val authScreen: AuthStatSender.Screen
            get() = AuthStatSender.Screen.PHONE_CODE

        fun onContinueClick()

        fun onConfirmAnotherWayClick()

        fun onRestoreClicked()

        fun onVerificationTypeClick(type: VerificationMethodTypes)

        fun onAnotherPhoneClick(sid: String)

        fun onClipboardProcess(): Boolean

    }
}
