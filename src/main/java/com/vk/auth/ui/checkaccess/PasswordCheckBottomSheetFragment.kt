/*
 * Bottom-sheet form of the password check screen; it supplies its own layout through layoutId and
 * lets the base class set up the rest in super.onViewCreated. The fragment then wires an exit icon
 * that hides the keyboard and closes the dialog, and a forgotten-password link that hands off to
 * the presenter. It also sets the top margin of the inherited errorImage and the size of retryBtn.
 * Instances come from getInstance, which puts the start data into the arguments.
 */
package com.vk.auth.ui.checkaccess

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthTextView
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setMarginTop
import com.vk.core.util.Screen

internal class PasswordCheckBottomSheetFragment : BasePasswordCheckFragment() {

    override var layoutId: Int = R.layout.vk_check_password_bottomsheet_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<VkAuthTextView>(R.id.toolbar_title)
        view.findViewById<View>(R.id.divider)

        val exitIcon = view.findViewById<ImageView>(R.id.check_password_navigation_icon)
        exitIcon.setOnClickListener { onExitIconClick(it) }

        val forgetPassword = view.findViewById<VkAuthTextView>(R.id.forget_password)
        forgetPassword.setOnClickListener { onForgetPasswordButtonClick(it) }

        errorImage.setMarginTop(topMargin)
        retryBtn.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, retryButtonHeight)
    }

    private fun onExitIconClick(view: View) {
        AuthUtils.hideKeyboard(view.context)
        // dialog is nullable, so when there is no dialog the click only hides the keyboard.
        dialog?.dismiss()
    }

    private fun onForgetPasswordButtonClick(view: View) {
        presenter.onForgetPasswordClick()
    }

    companion object {
        fun getInstance(structure: PasswordCheckInitStructure): PasswordCheckBottomSheetFragment {
            return PasswordCheckBottomSheetFragment().apply {
                arguments = Bundle(1).apply {
                    // putParcelable accepts the structure because PasswordCheckInitStructure
                    // extends Serializer.StreamParcelableAdapter.
                    putParcelable("structure", structure)
                }
            }
        }

        /**
         * Both values are converted to pixels once, in the companion; 0 dp means no top margin,
         * and the retry button is 44 dp tall at full width.
         */
        private val topMargin = Screen.dp(0)
        private val retryButtonHeight = Screen.dp(44)
    }
}
