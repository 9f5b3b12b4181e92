/*
 * Wraps a ProgressDialog for a module download, keeping the cancel listener and the latest maximum
 * and progress so that a dialog built later by show starts in the right mode. setCancelListener
 * must run before show for the listener to reach the dialog. Calls made before show only update
 * the stored values.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import ru.pelraro.uikit.dialog.ProgressDialog

class DownloadingFeatureDialogHolder(private val activity: Activity) {
    private var dialog: ProgressDialog? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var maxValue: Long = 0
    private var downloadedValue: Long = 0

    fun setCancelListener(listener: DialogInterface.OnCancelListener) {
        cancelListener = listener
    }

    fun show(titleResId: Int, messageResId: Int) {
        // A stored maxValue of 0 or less makes the new dialog indeterminate; the stored maximum
        // and downloadedValue are not passed to it here.
        dialog = ProgressDialog.createFull(
            activity,
            activity.getString(titleResId),
            activity.getString(messageResId),
            maxValue <= 0,
            true,
            cancelListener
        )
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun updateProgress(newDownloadedValue: Long) {
        downloadedValue = newDownloadedValue
        // The Long is narrowed to Int for the dialog, so values above Int.MAX_VALUE wrap around.
        dialog?.setProgress(newDownloadedValue.toInt())
    }

    fun setMaxValue(newMaxValue: Long) {
        // A repeated value skips the dialog calls; going from 0 to 5000 turns indeterminate mode
        // off and sets the maximum to 5000.
        if (maxValue != newMaxValue) {
            maxValue = newMaxValue
            dialog?.setIndeterminate(newMaxValue <= 0)
            dialog?.setMax(maxValue.toInt())
        }
    }

    fun dismiss() {
        // The listener is detached first, so a cancel arriving during or after dismissal no longer
        // reaches it.
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
    }

    fun setMessage(message: Int) {
        dialog?.setMessage(activity.getString(message))
    }
}
