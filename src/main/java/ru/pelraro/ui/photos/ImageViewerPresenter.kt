/*
 * Declares the contract between the photo viewer screen and its presenter: the user-action entry
 * points, a view that shows progress, messages, images or attachments, and a lookup from a file to
 * a URI that may be missing.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry

interface ImageViewerPresenter {
    fun onViewReady()
    fun onShareClicked()
    fun onSaveToDownloadsClicked()
    fun onSaveAsClicked()
    fun saveToPath(destinationPath: String)
    fun saveToUri(uri: Uri)
    interface UriProvider {
        fun getUri(file: File): Uri?
    }

    interface View {
        fun showProgress(show: Boolean)
        fun showMessage(msg: Int)
        fun showImageUri(imageUri: Uri)
        fun showBitmap(bitmap: Bitmap)
        fun showAttachment(attach: MailAttacheEntry)
    }
}
