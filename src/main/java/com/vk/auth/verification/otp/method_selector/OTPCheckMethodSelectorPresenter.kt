/*
 * Presenter for the OTP method selector screen. Method selection, state and sending come from the
 * base presenter, and this class only adds an OTP check step when a code is used.
 */
package com.vk.auth.verification.otp.method_selector

import android.content.Intent
import android.os.Bundle
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.otp.method_selector.base.BaseCheckMethodSelectorPresenter
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodState

class OTPCheckMethodSelectorPresenter(
    initialVerificationMethodState: VerificationMethodState?,
    savedState: Bundle?,
    sid: String,
    info: CheckPresenterInfo,
    activityStarter: (Intent, Int) -> Unit
) : BaseCheckMethodSelectorPresenter<OTPCheckMethodSelectorContract.OTPCheckView>(initialVerificationMethodState, savedState, sid, info, activityStarter),
    OTPCheckMethodSelectorContract.OTPCheckPresenter {

    /**
     * The base handling runs first, and only then is the entered code checked as an OTP through
     * runCheckOtp.
     */
    override fun useCode(code: String) {
        super.useCode(code)
        runCheckOtp(code)
    }

}
