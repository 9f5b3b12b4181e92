/*
 * Asks the user to confirm a masked phone number and passes either choice to a
 * PhoneConfirmationPresenter. A new presenter is built on each open call from sid, phone and the
 * activity. That presenter also supplies the stat tracker used by the sheet builder. Cancelling
 * and the close icon share one dismissal path, which depends on finishActivityOnDismiss.
 */
package com.vk.auth.oauth.ui

import android.app.Activity
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.icons.sak.generated.R
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.ext.styledSak

/*
Модальное окно подтверждения номера телефона. Показывает замаскированный номер
и позволяет либо перейти к проверке номера, либо вернуться к вводу другого номера.
 */
class PhoneConfirmationModal(
    private val phone: String,
    private val sid: String
) {

    fun open(activity: Activity, finishActivityOnDismiss: Boolean = false) {
        val presenter = PhoneConfirmationPresenter(sid, phone, activity)

        val icon = activity.getDrawableWithTintWithAttrRes(
            id = R.drawable.vk_icon_phone_outline_56,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_landing_primary_button_background,
        )
        val endDrawable = activity.getDrawableWithTintWithAttrRes(
            id = R.drawable.vk_icon_cancel_20,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_content_placeholder_icon
        )
        // Only the title gets the asterisk-replaced form; the presenter keeps the raw phone
        // string.
        val preparedPhone = VkPhoneFormatUtils.replacePhoneAsterisks(phone)
        var modal: ModalBottomSheet? = null
        // Закрывает активность, если задан finishActivityOnDismiss, иначе только окно
        fun dismissModal() {
            if (finishActivityOnDismiss) {
                activity.finish()
            } else {
                modal?.dismiss()
            }
        }
        // Cancel and the close icon both go through dismissModal. With the flag set, they finish
        // the whole activity rather than only closing the sheet.
        modal = styledSak(ModalBottomSheet.Builder(activity, presenter.provideTracker()))
            .setIcon(drawable = icon)
            .setEndDrawable(drawable = endDrawable)
            .setOnCancelListener {
                dismissModal()
            }
            .setOnEndClickListener {
                dismissModal()
            }
            .setTitle(activity.getString(com.vk.auth.common.R.string.vk_service_phone_confirmation_title, preparedPhone))
            .verticalButtons()
            .setMessage(activity.getString(com.vk.auth.common.R.string.vk_service_phone_confirmation_message))
            .setPositiveButton(com.vk.auth.common.R.string.vk_service_validation_confirmation_confirm, presenter::openPhoneValidationScreen)
            .setNegativeButton(com.vk.auth.common.R.string.vk_auth_sign_up_account_unavailable_try_another_phone, presenter::openEnterPhoneScreen)
            .show("PhoneConfirmation")
    }
}
