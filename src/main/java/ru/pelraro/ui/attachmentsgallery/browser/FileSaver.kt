/*
 * Receives the save destination: a folder path or a created document's Uri.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.net.Uri

interface FileSaver {
    fun onFolderPicked(path: String)
    fun onFilePicked(uri: Uri)
}
