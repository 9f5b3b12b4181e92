package com.vk.superapp.core.ui

import android.os.Handler
import android.os.Looper

/**
 * Shows [dialog] only when the work it waits for takes longer than [delayMs], so a quick answer
 * never flashes a loader. [dismiss] before the delay cancels the show.
 */
class VkDelayedProgressDialog(
    private val dialog: VkDialogInterface,
    private val delayMs: Long = DEFAULT_DELAY_MS,
) : VkDialogInterface {

    private val handler = Handler(Looper.getMainLooper())
    private val showRunnable = Runnable {
        shown = true
        dialog.show()
    }
    private var shown = false

    override fun show() {
        handler.removeCallbacks(showRunnable)
        handler.postDelayed(showRunnable, delayMs)
    }

    override fun dismiss() {
        handler.post { dismissNow() }
    }

    /** Cancels a pending show and closes the dialog at once; call on the main thread. */
    fun dismissNow() {
        handler.removeCallbacks(showRunnable)
        if (shown) {
            shown = false
            dialog.dismiss()
        }
    }

    override fun setOnCancelListener(listener: (VkDialogInterface) -> Unit) {
        dialog.setOnCancelListener { listener(this) }
    }

    private companion object {
        const val DEFAULT_DELAY_MS = 300L
    }
}
