/*
 * Hosts the OTP method selector screen. The companion builds the argument bundle from verification
 * screen data. On creation, the fragment builds an OTP presenter from state held by the base
 * fragment and attaches itself as that presenter's view. The presenter gets no direct fragment
 * reference for launching activities; it gets a lambda that calls startActivityForResult on this
 * fragment.
 */
package com.vk.auth.verification.otp.method_selector

import android.os.Bundle
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.otp.method_selector.base.BaseCheckMethodSelectorFragment
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodGeneralState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodState

class OTPCheckMethodSelectorFragment : BaseCheckMethodSelectorFragment<OTPCheckMethodSelectorContract.OTPCheckPresenter>(),
    OTPCheckMethodSelectorContract.OTPCheckView {

    /**
     * Binds the presenter to this fragment, typed as its OTP view.
     */
    override fun attachView() {
        presenter.attachView(this)
    }

    companion object {
        /**
         * The method state defaults to LOADING when the caller gives none. The session id and
         * login come from the screen data, which is also wrapped as MethodSelectorAuth presenter
         * info.
         */
        fun createArgsForVerification(
            verificationScreenData: VerificationScreenData,
            verificationMethodState: VerificationMethodState = VerificationMethodGeneralState.LOADING
        ) = createBundle(
            // The first argument and everything after the method state keep their defaults
            BundleArgs(
                validationSid = verificationScreenData.sid,
                presenterInfo = CheckPresenterInfo.MethodSelectorAuth(verificationScreenData),
                login = verificationScreenData.login,
                verificationMethodState = verificationMethodState
            )
        )
    }

    override fun createPresenter(savedInstanceState: Bundle?): OTPCheckMethodSelectorContract.OTPCheckPresenter {
        // The method state, validation sid and presenter info are read from the base fragment.
        return OTPCheckMethodSelectorPresenter(verificationMethodState, savedInstanceState, validationSid, presenterInfo) { intent, code ->
            startActivityForResult(intent, code)
        }
    }
}
