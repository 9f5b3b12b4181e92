/*
 * Shows a bottom sheet saying an ID is already bound elsewhere, with an error icon, a close icon,
 * a title and a message. The positive button reports a stat event and then opens phone entry. The
 * negative button routes to support. The close icon dismisses the sheet.
 */
package com.vk.auth.oauth.ui

import android.app.Activity
import androidx.annotation.StringRes
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SupportReason
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.ext.styledSak
import com.vk.auth.common.R as coreR
import com.vk.core.icons.sak.generated.R as coreIcons
import com.vk.core.ui.design.palette.R as coreUiR

class AlreadyBoundModal(
    private val router: SignUpRouter,
    private val tag: String,
    @StringRes private val titleId: Int,
    @StringRes private val messageId: Int = coreR.string.vk_auth_id_already_bound_to_another_base_modal_subtitle,
    private val statEvents: StatEvents,
) {

    fun open(activity: Activity) {
        val errorIcon = activity.getDrawableWithTintWithAttrRes(
            coreIcons.drawable.vk_icon_error_outline_56,
            coreUiR.attr.vk_dynamic_red
        )
        val endDrawable = activity.getDrawableWithTintWithAttrRes(
            coreIcons.drawable.vk_icon_cancel_20,
            coreUiR.attr.vk_content_placeholder_icon
        )
        // Declared before the builder so that the end-click lambda can capture it. The lambda
        // reads the variable when it is clicked, not when it is built.
        var dialog: ModalBottomSheet? = null
        val dialogDelegate = VkAuthModalDialogDelegate(SchemeStatSak.EventScreen.ALERT_AUTH_PHONE, false)
        dialog = ModalBottomSheet.Builder(activity, dialogDelegate)
            .styledSak()
            .setIcon(errorIcon)
            .setEndDrawable(endDrawable)
            .setOnEndClickListener { dialog?.dismiss() }
            .setTitle(titleId)
            .verticalButtons()
            .setMessage(messageId)
            .setPositiveButton(coreR.string.vk_auth_sign_up_account_unavailable_try_another_phone) {
                // The stat event is reported before navigation.
                statEvents.onPositiveButtonClick()
                router.openEnterPhone()
            }
            .setNegativeButton(coreR.string.vk_auth_sign_up_account_unavailable_go_to_support) {
                router.openSupport(SupportReason.AlreadyUsedPhone(true, ""))
            }
            .show(tag)
    }

    /**
     * Supplied by the caller so that the positive click can be reported.
     */
    interface StatEvents {
        fun onPositiveButtonClick()
    }
}
