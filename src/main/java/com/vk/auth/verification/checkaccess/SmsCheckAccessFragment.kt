/*
 * Full-screen SMS access check that carries no satToken or access-factor arguments. It attaches
 * itself to an SmsCheckAccessPresenter, finishes the activity on success, and otherwise reports a
 * cancel to AuthLib callbacks when its view is torn down.
 */
package com.vk.auth.verification.checkaccess

import android.os.Bundle
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckAccessView
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckPresenter

class SmsCheckAccessFragment : BaseCheckFragment<SmsCheckPresenter>(), SmsCheckAccessView {

    private object CancelAccessCallback : (AuthCallback) -> Unit {
        override fun invoke(callback: AuthCallback) {
            callback.onAccessFlowCancel()
        }
    }

    /**
     * Stays false until onSuccess runs, and onDestroyView reads it to decide whether to report a
     * cancel.
     */
    private var succeeded: Boolean = false

    override fun attachView() {
        presenter.attachView(this)
    }

    /**
     * Every callback is told of a cancel unless onSuccess ran first or the activity is being
     * recreated for a configuration change.
     */
    override fun onDestroyView() {
        if (!succeeded && activity?.isChangingConfigurations != true) {
            AuthLib.forEachCallback(CancelAccessCallback)
        }
        super.onDestroyView()
    }

    override fun onSuccess() {
        // Set before finish so the following teardown does not report a cancel.
        succeeded = true
        activity?.finish()
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckPresenter =
        SmsCheckAccessPresenter(initialCodeState, savedInstanceState, validationSid, presenterInfo)
}
