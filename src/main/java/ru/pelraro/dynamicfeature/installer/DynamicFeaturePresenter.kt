/*
 * Lists the screen events a presenter handles (start, stop, retry, cancels) and the toast and
 * progress-dialog operations it drives on its View.
 */
package ru.pelraro.dynamicfeature.installer

interface DynamicFeaturePresenter<T: DynamicFeatureAccessor> {
    fun onStart()
    fun onStop()
    fun onRetry()
    fun onDownloadCancelled()
    fun onDialogCancelled()

    interface View {
        fun showToast(messageId: Int)
        fun dismissDialog()
        fun setDialogMessage(messageId: Int)
        fun setMaxProgress(maxValue: Long)
        fun showDialog()
        fun setProgress(value: Long)
    }
}
