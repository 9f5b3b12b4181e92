/*
 * Creates, shows and dismisses a ProgressDialog by posting the work to uiHandler. The dialog is
 * built in a posted task, so show and dismiss calls made right after construction queue behind it.
 * dismiss first clears pending callbacks, so a delayed show that has not run is dropped.
 * Cancelling the dialog disposes the Disposable passed to setDisposable.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import io.reactivex.rxjava3.disposables.Disposable

internal class ProgressDialogController(
    activity: Activity,
    private val uiHandler: Handler,
    messageId: Int,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean
) {
    private var progressDialog: ProgressDialog? = null

    init {
        uiHandler.post {
            progressDialog = ProgressDialog(activity).apply {
                setMessage(activity.resources.getString(messageId))
                setCancelable(cancelable)
                setCanceledOnTouchOutside(canceledOnTouchOutside)
            }
        }
    }

    fun show(delay: Long) {
        runCatching {
            // A zero or negative delay posts the show at once.
            if (delay > 0) uiHandler.postDelayed({ show() }, delay) else uiHandler.post { show() }
        }
    }

    fun dismiss() {
        runCatching {
            // This clears every callback and message queued on uiHandler, not only this
            // controller's delayed show, and it also clears the construction task if it has not
            // run yet.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.post {
                try {
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                }
                progressDialog = null
            }
        }
    }

    fun setDisposable(disposable: Disposable) {
        with(uiHandler) {
            // The listener is set directly only on the main thread once the dialog exists;
            // otherwise posting orders it after the construction task.
            if (Looper.myLooper() == Looper.getMainLooper() && progressDialog != null) {
                setDisposableImpl(disposable)
            } else {
                post { setDisposableImpl(disposable) }
            }
        }
    }

    @UiThread
    private fun setDisposableImpl(disposable: Disposable) {
        progressDialog?.setOnCancelListener { disposable.dispose() }
    }

    private fun show() {
        progressDialog?.let { dialog ->
            val activitySafe = dialog.context?.toActivitySafe()
            // Nothing is shown when the context yields no activity or that activity is finishing
            // or destroyed.
            if (activitySafe != null && !activitySafe.isFinishing && !activitySafe.isDestroyed) {
                try {
                    progressDialog?.show()
                } catch (e: RuntimeException) {
                    logThrowable(e)
                }
            }
        }
    }
}
