/*
 * Shows a bottom sheet saying the user's ESIA account is not confirmed and offers two ways on. The
 * sheet is built anew on each open call from the given activity, and the router is the only state
 * the class keeps. One button opens an external help page and can end the activity. The other
 * hands control to the router's phone-entry screen. Cancelling the sheet finishes the activity
 * only when finishActivityOnDismiss is true.
 */
package com.vk.auth.oauth.ui

import android.app.Activity
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.main.SignUpRouter
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.extensions.toUri
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.ext.styledSak

/*
Модальное окно, которое сообщает пользователю, что его учетная запись ESIA не подтверждена.
Предлагает два действия: открыть справку на портале "Госуслуги" или перейти к вводу номера телефона.
 */
class EsiaAccountNotConfirmedModal(
    private val router: SignUpRouter
) {

    fun open(activity: Activity, finishActivityOnDismiss: Boolean = false) {
        val icon = activity.getDrawableWithTintWithAttrRes(
            id = com.vk.core.icons.sak.generated.R.drawable.vk_icon_cancel_circle_outline_56,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_dynamic_red
        )

        // Иконка закрытия окна
        val endDrawable = activity.getDrawableWithTintWithAttrRes(
            id = com.vk.core.icons.sak.generated.R.drawable.vk_icon_cancel_20,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_content_placeholder_icon
        )

        // Делегат для отслеживания событий на этом модальном окне
        val statDelegate = VkAuthModalDialogDelegate(SchemeStatSak.EventScreen.EXTERNAL_INVALID_PROFILE, false)
        // The variable is declared before it is assigned so the close-icon lambda can capture it.
        // The lambda reads the variable when it runs, so the safe call dismisses the sheet once
        // the assignment has completed.
        var modal: ModalBottomSheet? = null
        modal = styledSak(ModalBottomSheet.Builder(activity, statDelegate))
            .setIcon(drawable = icon)
            .setEndDrawable(drawable = endDrawable)
            .setOnEndClickListener { modal?.dismiss() }
            .setTitle(com.vk.auth.common.R.string.vk_auth_esia_account_not_confirmed_modal_title)
            .verticalButtons()
            // При отмене окна активность закрывается, только если задан finishActivityOnDismiss
            .setOnCancelListener {
                if (finishActivityOnDismiss) {
                    activity.finish()
                }
            }
            .setMessage(activity.getString(com.vk.auth.common.R.string.vk_auth_esia_account_not_confirmed_modal_subtitle))
            // Открывает справку на портале "Госуслуги"
            .setActionButton(com.vk.auth.common.R.string.vk_auth_esia_account_not_confirmed_modal_positive_button_text) {
                // The help page opens first, and the activity is finished only when the flag is
                // set, so with the default false the user comes back to the same activity.
                superappLinksBridge.openUri(activity, "https://www.gosuslugi.ru/help/faq/login/2".toUri())
                if (finishActivityOnDismiss) {
                    activity.finish()
                }
            }.setPositiveButton(com.vk.auth.common.R.string.vk_auth_esia_account_not_confirmed_modal_negative_button_text) {
                // This button ignores finishActivityOnDismiss and only delegates to the router, so
                // the activity is not finished here.
                router.openEnterPhone()
            }.show("EsiaAccountNotConfirmed")
    }

    companion object
}
