package com.vk.superapp.core.ui

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.vk.superapp.core.utils.ThreadUtils

/**
 * A plain Android progress dialog (a spinner) behind [VkDialogInterface]; it can be cancelled by
 * back press. Calls may come from any thread: they run on the main thread.
 */
class VkAndroidDialog(private val context: Context) : VkDialogInterface {

    private var cancelListener: ((VkDialogInterface) -> Unit)? = null

    private val dialog: AlertDialog by lazy {
        val content = FrameLayout(context).apply {
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                ),
            )
        }
        AlertDialog.Builder(context)
            .setView(content)
            .setCancelable(true)
            .setOnCancelListener { cancelListener?.invoke(this) }
            .create()
    }

    override fun show() {
        ThreadUtils.runUiThread { dialog.show() }
    }

    override fun dismiss() {
        ThreadUtils.runUiThread { if (dialog.isShowing) dialog.dismiss() }
    }

    override fun setOnCancelListener(listener: (VkDialogInterface) -> Unit) {
        cancelListener = listener
    }
}
