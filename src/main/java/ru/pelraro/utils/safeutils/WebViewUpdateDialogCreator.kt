package ru.pelraro.utils.safeutils

import android.content.Context

/**
 * Tells the user that the system WebView could not be created and offers to update it.
 */
interface WebViewUpdateDialogCreator {
    fun showUpdateDialog(context: Context?)

    fun showUpdateDialog(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks?)
}
