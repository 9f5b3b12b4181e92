/*
 * Shows a bottom sheet saying an ID is already bound to another account, and retries authorization
 * from either button through EsiaAlreadyBoundPresenter. The class is itself the DefaultAuthView
 * that the presenter attaches to. The stored authState is passed to both buttons unchanged, and
 * only the removeBinding flag differs between them.
 */
package com.vk.auth.oauth.ui

import android.app.Activity
import com.vk.auth.base.DefaultAuthView
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.ext.styledSak

/*
Модальное окно, которое сообщает пользователю, что ID уже привязан к другой учетной записи.
Обе кнопки продолжают авторизацию: с отвязкой от другой учетной записи или без нее.
 */
class EsiaAlreadyBoundModal(
    private val authState: VkAuthState,
    private val activity: Activity
) : DefaultAuthView(activity) {

    /**
     * One presenter belongs to each modal instance, so calling open again attaches the same view
     * to the same presenter again.
     */
    private val presenter = EsiaAlreadyBoundPresenter()

    fun open() {
        val icon = activity.getDrawableWithTintWithAttrRes(
            id = com.vk.core.icons.sak.generated.R.drawable.vk_icon_error_outline_56,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_dynamic_red
        )
        val endDrawable = activity.getDrawableWithTintWithAttrRes(
            id = com.vk.core.icons.sak.generated.R.drawable.vk_icon_cancel_20,
            attrId = com.vk.core.ui.design.palette.R.attr.vk_content_placeholder_icon
        )
        val statDelegate = VkAuthModalDialogDelegate(SchemeStatSak.EventScreen.ALERT_AUTH_PHONE, false)

        // The view is attached before the sheet is shown, so doAuth started by either button
        // already has a view to report to.
        presenter.attachView(this)
        var modal: ModalBottomSheet? = null
        modal = styledSak(ModalBottomSheet.Builder(activity, statDelegate))
            .setIcon(drawable = icon)
            .setEndDrawable(drawable = endDrawable)
            .setOnEndClickListener { modal?.dismiss() }
            .setTitle(com.vk.auth.common.R.string.vk_auth_id_already_bound_to_another_account_modal_title)
            .verticalButtons()
            .setMessage(activity.getString(com.vk.auth.common.R.string.vk_auth_id_already_bound_to_another_account_modal_subtitle))
            .setPositiveButton(com.vk.auth.common.R.string.vk_auth_id_already_bound_to_another_account_positive_button_text) {
                // true asks the presenter to remove the existing binding while authorizing with
                // the same state.
                presenter.authWithRebound(authState, true)
            }.setNegativeButton(com.vk.auth.common.R.string.vk_auth_id_already_bound_to_another_account_negative_button_text) {
                // false repeats authorization with the same state but keeps the existing binding.
                presenter.authWithRebound(authState, false)
            }.show("EsiaAlreadyBoundModal")
    }

    companion object
}
