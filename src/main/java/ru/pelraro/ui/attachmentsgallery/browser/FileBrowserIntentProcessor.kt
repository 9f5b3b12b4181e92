/*
 * Builds the intent that picks where an attachment is saved and routes the picker's result to a
 * FileSaver.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

interface FileBrowserIntentProcessor {
    fun saveResult(data: Intent, saver: FileSaver)
    fun createIntent(context: Context, type: String, fullName: String): Intent
}
