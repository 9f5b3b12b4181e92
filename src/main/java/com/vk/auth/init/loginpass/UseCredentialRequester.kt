/*
 * Shows a cancelable alert that asks whether to use saved sign-in data and passes the answer to
 * two callbacks. The positive button runs the confirm action. The negative button and a cancel
 * both run the same deny action. The private handlers ignore the dialog interface and the button
 * index they receive.
 */
package com.vk.auth.init.loginpass

import android.content.Context
import android.content.DialogInterface
import com.vk.auth.common.R
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog

class UseCredentialRequester(
    private val context: Context
) {
    fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit, onDenyOrCancelAction: () -> Unit)
        = VkBaseAlertDialog.Builder(context)
        .setMessage(R.string.vk_auth_use_smart_lock_data)
        .setPositiveButton(R.string.vk_auth_use_smart_lock_data_positive) { di, i -> onConfirmClicked(onConfirmAction, di, i) }
        .setNegativeButton(R.string.vk_auth_use_smart_lock_data_negative) { di, i -> onDenyClicked(onDenyOrCancelAction, di, i) }
        .setOnCancelListener { di -> onCancelClicked(onDenyOrCancelAction, di) }
        .setCancelable(true)
        .create()
        .show()

    private fun onConfirmClicked(onConfirmAction: () -> Unit, di: DialogInterface, i: Int) {
        onConfirmAction()
    }

    private fun onDenyClicked(onDenyOrCancelAction: () -> Unit, di: DialogInterface, i: Int) {
        onDenyOrCancelAction()
    }

    /**
     * Cancelling is treated the same as denying, so the caller handles both through one callback.
     */
    private fun onCancelClicked(onDenyOrCancelAction: () -> Unit, di: DialogInterface) {
        onDenyOrCancelAction()
    }
}
