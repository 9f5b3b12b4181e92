/*
 * Below API 29, opens the app's own file browser limited to folders and passes the picked folder
 * path to the saver.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.MailFileBrowserActivity

class FileBrowserIntentProcessorImpl : FileBrowserIntentProcessor {
    override fun saveResult(data: Intent, saver: FileSaver) {
        val path = data.getStringExtra("EXT_FOLDER_FOR_SAVE")
        path?.let {
            // Nothing is saved when the extra is absent.
            saver.onFolderPicked(it)
        }
    }

    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        // type and fullName are not read here; only a folder is picked.
        return Intent(context, MailFileBrowserActivity::class.java).apply {
            putExtra("extra_only_folder", true)
        }
    }
}
