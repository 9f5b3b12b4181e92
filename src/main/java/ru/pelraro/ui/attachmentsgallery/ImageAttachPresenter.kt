/*
 * Attachment presenter that decodes the loaded image at a size and shows it.
 */
package ru.pelraro.ui.attachmentsgallery

interface ImageAttachPresenter : AttachPresenter {
    fun loadImage(imageSize: ImageSize)

    interface View : AttachPresenter.View {
        fun showSaveResult(isFileSaved: Boolean)
        fun showBitmap(bitmapInfo: BitmapInfo)
    }
}
