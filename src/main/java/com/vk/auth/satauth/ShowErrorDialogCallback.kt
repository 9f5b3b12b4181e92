package com.vk.auth.satauth

import com.vk.superapp.bridges.SuperappUiRouterBridge

/**
 * Callback of the error dialog: it only informs, so each answer just lets the dialog close and
 * the screen stays as it is.
 */
internal class ShowErrorDialogCallback : SuperappUiRouterBridge.OnDialogCallback {
    override fun onOk() = Unit

    override fun onCancel() = Unit

    override fun onDismiss() = Unit
}
