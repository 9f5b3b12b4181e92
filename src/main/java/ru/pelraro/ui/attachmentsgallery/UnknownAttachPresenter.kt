/*
 * Declares the presenter and view contract for an attachment page that offers open, show and
 * download actions, plus a safety status display.
 */
package ru.pelraro.ui.attachmentsgallery

interface UnknownAttachPresenter : AttachPresenter {

    fun onOpenClicked()
    fun onFileDownloaded(attachFilePath: String)
    fun onShowClicked()
    fun onStatusPlateClicked()

    interface View : AttachPresenter.View {

        fun showStatusText(text: String)
        fun showUnsafeState()
        fun showFile(attachFilePath: String)
    }
}
