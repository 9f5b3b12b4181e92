/*
 * Implements the presenter's View on top of an Activity. Toasts go through the platform Toast, and
 * every dialog operation is delegated to one DownloadingFeatureDialogHolder. Subclasses supply the
 * presenter and the title and message resource ids used when the dialog is shown. A user cancel of
 * the dialog is reported back to the presenter through onDialogCancelled.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast

abstract class DynamicFeatureView<T: DynamicFeatureAccessor>(val activity: Activity)
    : DynamicFeaturePresenter.View {

    private val dialogHolder = DownloadingFeatureDialogHolder(activity)

    protected abstract val presenter: DynamicFeaturePresenter<T>
    abstract val titleId: Int
    abstract val messageId: Int

    private fun onDialogCancel(dialog: DialogInterface) {
        presenter.onDialogCancelled()
    }

    override fun showToast(messageId: Int) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun dismissDialog() {
        dialogHolder.dismiss()
    }

    override fun setDialogMessage(messageId: Int) {
        dialogHolder.setMessage(messageId)
    }

    override fun setMaxProgress(maxValue: Long) {
        dialogHolder.setMaxValue(maxValue)
    }

    override fun showDialog() {
        // The cancel listener is attached again on each show, before the dialog is displayed with
        // the subclass's title and message.
        dialogHolder.setCancelListener(DialogInterface.OnCancelListener { onDialogCancel(it) })
        dialogHolder.show(titleId, messageId)
    }

    override fun setProgress(value: Long) {
        dialogHolder.updateProgress(value)
    }
}
