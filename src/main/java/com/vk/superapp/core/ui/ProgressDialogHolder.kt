package com.vk.superapp.core.ui

import io.reactivex.rxjava3.disposables.Disposable

/**
 * The progress dialog of one wrapped stream: [show] creates it (by [dialogFactory]) and shows it
 * after a delay, [dismiss] closes it. Cancelling the dialog disposes [disposable], the stream's
 * subscription.
 */
internal class ProgressDialogHolder(private val dialogFactory: () -> VkDialogInterface) {

    var disposable: Disposable? = null

    private var dialog: VkDelayedProgressDialog? = null

    fun show(delay: Long) {
        val current = dialog ?: VkDelayedProgressDialog(dialogFactory(), delay).also { created ->
            dialog = created
            disposable?.let { created.setOnCancelListener(DisposeOnCancel(it)) }
        }
        current.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
