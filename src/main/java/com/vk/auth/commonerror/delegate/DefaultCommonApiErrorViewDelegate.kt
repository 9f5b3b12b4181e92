/*
 * Concrete error views: alerts become a VK alert dialog with an OK button, and fullscreen errors
 * become a full-screen bottom sheet holding a FullscreenErrorView. Both pass the constructor's
 * onDismissListener, which defaults to a no-op, so callers learn when the error UI closes.
 */
package com.vk.auth.commonerror.delegate

import android.content.Context
import android.content.DialogInterface
import com.vk.auth.commonerror.R
import com.vk.auth.commonerror.fullscreen.FullscreenErrorView
import com.vk.auth.commonerror.uierrors.UiErrorData
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.internal.NoPeekFullscreenSnapStrategy
import com.vk.superapp.ext.styledSak

class DefaultCommonApiErrorViewDelegate(
    context: Context,
    onDismissListener: DialogInterface.OnDismissListener = DialogInterface.OnDismissListener { }
) : CommonApiErrorViewDelegate(context, onDismissListener) {

    override fun showAlertError(data: UiErrorData.Alert) {
        VkBaseAlertDialog.Builder(context)
            .setTitle(data.title)
            .setMessage(data.message)
            .setPositiveButton(R.string.vk_ok) { _, _ -> }
            .setOnDismissListener(onDismissListener)
            .show()
    }

    override fun showFullscreenError(data: UiErrorData.Fullscreen) {
        // Declared before the view so that the view's callback can capture it. It is only assigned
        // after show returns, so a callback fired earlier would find null and do nothing.
        var sheet: ModalBottomSheet? = null
        val view = FullscreenErrorView(context, data) {
            sheet?.dismissAllowingStateLoss()
        }
        sheet = ModalBottomSheet.Builder(context)
            .styledSak()
            .fullScreen(NoPeekFullscreenSnapStrategy())
            .setExpandedOnAppear(true)
            .setHandleToolbar(false)
            .setOnDismissListener(onDismissListener)
            .setCancelableOnSwipe(false)
            .setView(view, true)
            .show("FullscreenErrorView")
    }

}
