/*
 * Bottom-sheet variant of the SMS access check. It hosts an SmsCheckAccessPresenter built from the
 * base class's arguments and ends the host activity on success and on any dismissal. The
 * navigation icon hides the keyboard and dismisses the dialog, and that dismissal then finishes
 * the activity. It keeps no success flag.
 */
package com.vk.auth.verification.checkaccess

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.utils.AuthUtils
import com.vk.auth.verification.base.BaseCheckBottomSheetFragment
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckAccessView
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckPresenter

class SmsCheckAccessBottomSheetFragment : BaseCheckBottomSheetFragment<SmsCheckPresenter>(),
    SmsCheckAccessView {

    /**
     * getLayoutId returns whatever setLayoutId last stored, and starts out as the bottom-sheet
     * layout.
     */
    private var layoutId: Int = R.layout.vk_auth_check_bottom_sheet_fragment

    override fun attachView() {
        presenter.attachView(this)
    }

    /**
     * The device name is ignored in this variant.
     */
    override fun changeDeviceName(deviceName: String?) = Unit

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate {
        return DefaultCommonApiErrorViewDelegate(requireContext())
    }

    override fun getLayoutId(): Int = layoutId

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal, including the one from the navigation icon, finishes the host activity
        // before the dialog's own handling runs.
        activity?.finish()
        super.onDismiss(dialog)
    }

    override fun onSuccess() {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.check_password_navigation_icon).setOnClickListener {
            hideKeyboardAndDismiss(it)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckPresenter =
        SmsCheckAccessPresenter(
            initialCodeState,
            savedInstanceState,
            validationSid,
            presenterInfo,
            satToken,
            requestAccessFactor
        )

    private fun hideKeyboardAndDismiss(view: View) {
        AuthUtils.hideKeyboard(view.context)
        // The dialog may be absent, in which case only the keyboard is hidden.
        dialog?.dismiss()
    }

}
