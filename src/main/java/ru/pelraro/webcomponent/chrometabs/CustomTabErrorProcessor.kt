/*
 * Receives each launch failure together with its URI and the open mode that failed.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.net.Uri

interface CustomTabErrorProcessor {
    fun processError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable)
}
