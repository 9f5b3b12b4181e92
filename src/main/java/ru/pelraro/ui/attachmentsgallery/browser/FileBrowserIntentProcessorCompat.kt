/*
 * Forwards both calls to one processor chosen once, when the instance is created: document
 * creation from API 29, otherwise the app's own folder browser. Each instance keeps its processor
 * for its whole life.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.SdkUtils

class FileBrowserIntentProcessorCompat : FileBrowserIntentProcessor {
    private val processor =
        if (SdkUtils.isAtLeastApi29()) AndroidQFileBrowserIntentProcessor() else FileBrowserIntentProcessorImpl()

    override fun saveResult(data: Intent, saver: FileSaver) {
        processor.saveResult(data, saver)
    }

    override fun createIntent(context: Context, type: String, fullName: String): Intent {
        return processor.createIntent(context, type, fullName)
    }
}
