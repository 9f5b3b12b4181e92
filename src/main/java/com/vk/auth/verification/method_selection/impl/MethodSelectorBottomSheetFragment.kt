/*
 * Hosts the method selector in a bottom sheet. show() writes the callback and data straight into a
 * new instance's fields, and onCreateView reads them to configure the view it returns.
 */
package com.vk.auth.verification.method_selection.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.verification.method_selection.api.MethodSelectorAdditionalData
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

/**
 * Bottom sheet with a [MethodSelectorView]. A picked row is handed to the caller's callback and
 * closes the sheet; a selector error closes it too. The callback is not kept across a re-creation
 * of the sheet, so a restored sheet closes itself.
 */
internal class MethodSelectorBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set only by show() and not put into arguments, so both are null in a sheet the framework
     * recreates.
     */
    private var callback: MethodSelectorCallback? = null
    private var additionalData: MethodSelectorAdditionalData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val data = additionalData
        val listener = callback
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the fragment
        // state is saved; returning null leaves the sheet without content while it closes.
        if (data == null || listener == null) {
            dismissAllowingStateLoss()
            return null
        }
        return MethodSelectorView(inflater.context).apply {
            setSid(data.sid)
            setLogin(data.login)
            setSelectedType(data.selectedType)
            // Wraps the caller's callback so each choice is forwarded first and the sheet closes
            // right after.
            setOnMethodSelectorListener(object : MethodSelectorCallback {
                override fun onRestoreClick() {
                    listener.onRestoreClick()
                    dismissAllowingStateLoss()
                }

                override fun onTypeClick(type: VerificationMethodTypes) {
                    listener.onTypeClick(type)
                    dismissAllowingStateLoss()
                }
            })
            setOnMethodSelectorErrorListener { dismissAllowingStateLoss() }
        }
    }

    companion object {
        private const val TAG = "MethodSelectorBottomSheet"

        fun show(fm: FragmentManager, callback: MethodSelectorCallback, additionalData: MethodSelectorAdditionalData) {
            // An existing sheet under TAG turns the call into a no-op, so repeated taps open one
            // sheet and the newer callback and data are dropped.
            if (fm.findFragmentByTag(TAG) != null) return
            MethodSelectorBottomSheetFragment().apply {
                this.callback = callback
                this.additionalData = additionalData
            }.show(fm, TAG)
        }
    }
}
