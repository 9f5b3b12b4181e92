/*
 * Shows a bottom sheet saying that the account for a phone number is unavailable, with the number
 * highlighted in the message. Both dialog buttons share one listener. It reports each click to the
 * optional tracker and then routes it to a presenter created for each open call: the action button
 * asks for another number and the positive button opens support. The end icon only dismisses the
 * dialog.
 */
package com.vk.auth.unavailable

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.core.extensions.resolveColor
import com.vk.core.icons.sak.generated.R
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.ext.styledSak

class UnavailableAccountModal(private val phone: String, private val tracker: VkAuthModalDialogDelegate? = null) {

    fun open(context: Context) {
        val presenter = UnavailableAccountPresenter(phone)
        val headerIcon = VkThemeHelperBase.getDrawable(context, R.drawable.vk_icon_phone_outline_56, com.vk.core.ui.design.palette.R.attr.vk_landing_primary_button_background)
        val cancelIcon = VkThemeHelperBase.getDrawable(context, R.drawable.vk_icon_cancel_20, com.vk.core.ui.design.palette.R.attr.vk_icon_secondary)
        val message = context.getString(com.vk.auth.common.R.string.vk_auth_sign_up_account_unavailable_message, phone)
        val phoneForegroundColor = context.resolveColor(com.vk.auth.common.R.attr.vk_text_primary)
        // Highlight the phone number inside the message
        val phoneTextStart = message.indexOf(phone)
        // The end index is exclusive: for a 10-character phone found at index 5, the span covers
        // positions 5 to 15.
        val phoneTextEnd = phoneTextStart + phone.length
        val spannedMessage = SpannableString(message).apply {
            setSpan(ForegroundColorSpan(phoneForegroundColor), phoneTextStart, phoneTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val listener = ModalDialogInterface.OnClickListener { dialogButton -> handleActionClick(presenter, dialogButton) }
        // Declared before the builder chain so the end-click lambda can capture it; the lambda
        // reads it only on a click, after show has assigned it.
        var dialog: ModalBottomSheet? = null
        dialog = ModalBottomSheet.Builder(context, tracker)
            .styledSak()
            .setIcon(headerIcon)
            .setTitle(com.vk.auth.common.R.string.vk_auth_sign_up_account_unavailable_title)
            .setActionButton(com.vk.auth.common.R.string.vk_auth_sign_up_account_unavailable_try_another_phone, listener)
            .setMessage(spannedMessage)
            .setPositiveButton(com.vk.auth.common.R.string.vk_auth_sign_up_account_unavailable_go_to_support, listener)
            .setEndDrawable(cancelIcon, context.getString(com.vk.auth.common.R.string.vk_login_confirmation_close))
            .setOnEndClickListener { dialog?.dismiss() }
            .show("UnavailableAccount")
    }

    private fun handleActionClick(presenter: UnavailableAccountPresenter, dialogButton: Int) {
        // The click is tracked before routing, for every button value.
        tracker?.onActionClick()
        // BUTTON_NEUTRAL leads to another phone and BUTTON_POSITIVE to support; any other value is
        // tracked but does nothing else.
        when (dialogButton) {
            DialogInterface.BUTTON_NEUTRAL -> presenter.onTryAnotherPhoneClick()
            DialogInterface.BUTTON_POSITIVE -> presenter.onSupportClick()
        }
    }

    companion object
}
