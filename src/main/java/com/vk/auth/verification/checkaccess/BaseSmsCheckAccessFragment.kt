/*
 * Shared base for the full-screen SMS access check. It builds the argument bundle for an access
 * validation, creates an SmsCheckAccessPresenter from the base class's parsed arguments, and
 * finishes the activity on success. It keeps a success flag so that teardown can tell a completed
 * check from an abandoned one.
 */
package com.vk.auth.verification.checkaccess

import android.os.Bundle
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.CodeState
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckAccessView
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckPresenter

abstract class BaseSmsCheckAccessFragment : BaseCheckFragment<SmsCheckPresenter>(), SmsCheckAccessView {

    companion object {
        fun createArgsForAccessValidation(
            satToken: String?,
            phoneMask: String?,
            requestAccessFactor: Boolean,
        ): Bundle {
            // The sid and the Validation's first argument are left empty. satToken goes both into
            // the Validation info and in as its own argument, and a null phone mask becomes an
            // empty string.
            return createBundle(
                phone = phoneMask.orEmpty(),
                sid = "",
                presenterInfo = CheckPresenterInfo.Validation("", false, satToken),
                initialCodeState = CodeState.CheckAccess(),
                satToken = satToken,
                requestAccessFactor = requestAccessFactor
            )
        }
    }

    /**
     * A single object handed to AuthLib.forEachCallback, which applies it to the registered
     * callbacks.
     */
    private object CancelAccessCallback : (AuthCallback) -> Unit {
        override fun invoke(callback: AuthCallback) {
            callback.onAccessFlowCancel()
        }
    }

    /**
     * Stays false until onSuccess runs, and onDestroyView reads it.
     */
    private var succeeded: Boolean = false

    override fun attachView() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Every callback hears of a cancel when the view is torn down before onSuccess ran, other
        // than for a configuration change.
        if (!succeeded && activity?.isChangingConfigurations != true) {
            AuthLib.forEachCallback(CancelAccessCallback)
        }
        super.onDestroyView()
    }

    override fun onSuccess() {
        // Set before finishing, so the onDestroyView that follows sees it and skips the cancel
        // report.
        succeeded = true
        activity?.finish()
    }

    /**
     * Unlike SmsCheckAccessFragment, this passes satToken and requestAccessFactor through, so
     * resends can ask for the SMS code factor.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckPresenter =
        SmsCheckAccessPresenter(
            initialCodeState,
            savedInstanceState,
            validationSid,
            presenterInfo,
            satToken,
            requestAccessFactor
        )

}
