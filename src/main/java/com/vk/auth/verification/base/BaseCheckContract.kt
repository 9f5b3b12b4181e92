package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.verification.base.states.CodeState

/**
 * Screen where the user types a code sent to them, with a resend once the wait is over.
 */
interface BaseCheckContract {

    interface View {
        /** Shows when a new code may be asked for. */
        fun showCodeState(codeState: CodeState)

        fun showError(error: Throwable)

        fun hideCodeError()

        fun changeDeviceName(deviceName: String?)

        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    interface Presenter<V : View> {
        fun attachView(view: V)

        fun detachView()

        fun onSaveState(outState: Bundle)

        fun onResendClick(isConfirmAnotherWay: Boolean)

        fun useCode(code: String)

        fun onDestroy()
    }
}
