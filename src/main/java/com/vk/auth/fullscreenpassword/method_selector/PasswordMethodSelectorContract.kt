/*
 * Extends the full-screen password contract so the presenter also handles a chosen verification
 * type and the restore-selector click, and the view can show a method selector.
 */
package com.vk.auth.fullscreenpassword.method_selector

import com.vk.auth.fullscreenpassword.FullscreenPasswordContract
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

interface PasswordMethodSelectorContract {

    interface Presenter : FullscreenPasswordContract.Presenter<View> {

        fun onVerificationTypeClick(type: VerificationMethodTypes)

        fun onRestoreMethodSelectorClicked()
    }

    interface View : FullscreenPasswordContract.View {

        fun showMethodSelectorView()
    }
}
