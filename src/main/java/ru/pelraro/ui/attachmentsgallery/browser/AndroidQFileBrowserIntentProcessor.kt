/*
 * On API 29 and up, asks the system document picker to create a file of the given MIME type with
 * fullName as the suggested title, then hands the created document's Uri to the saver.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class AndroidQFileBrowserIntentProcessor : FileBrowserIntentProcessor {
    override fun saveResult(data: Intent, saver: FileSaver) {
        val uri = data.data
        // A result without a Uri is dropped and the saver is not called.
        uri?.let {
            saver.onFilePicked(it)
        }
    }

    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        return Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(type)
            putExtra(Intent.EXTRA_TITLE, fullName)
        }
    }
}
