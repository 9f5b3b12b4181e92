/*
 * Opens a content URI string read-only through the `ContentResolver` and decodes it into a
 * `Bitmap`. The descriptor is closed in every case. Any failure is logged and returns null.
 */
package ru.pelraro.system.addressbook.data.loader

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.Closeable
import java.io.IOException

import ru.pelraro.util.log.Log

internal class SystemContactThumbnailLoader(context: Context) {
    companion object {
        private val log = Log.getLog("SystemContactThumbnailLoader")
    }

    private val contentResolver = context.contentResolver

    /**
     * A failed close is logged and not rethrown, so it can't replace the result inside `finally`.
     */
    private fun Closeable.closeQuietly() {
        try {
            this.close()
        } catch (ex: IOException) {
            log.e("Error close stream", ex)
        }
    }

    fun loadThumbnail(thumbnailUri: String): Bitmap? {
        var bitmap: Bitmap? = null
        var stream: AssetFileDescriptor? = null
        try {
            val uri = Uri.parse(thumbnailUri)
            stream = contentResolver.openAssetFileDescriptor(uri, "r")
            bitmap = BitmapFactory.decodeFileDescriptor(stream?.fileDescriptor, null, null)
        } catch (e: Exception) {
            log.e("Error load system contact thumbnail", e)
        } finally {
            // This runs after both success and failure, so an open descriptor is never left
            // behind.
            stream?.closeQuietly()
        }
        return bitmap
    }
}
