/*
 * Looks up the display name and size behind a content URI through a ContentResolver. It returns
 * null when the URI is not a content URI, when the query yields no cursor or no rows, or when
 * reading the columns throws.
 */
package ru.pelraro.logic.content

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import ru.pelraro.logic.share.impl.CursorUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.UriUtils

object ImageInfoProvider {

    data class ImageInfo(val uri: Uri, val displayName: String, val size: Long)

    private val log = Log.getLog("ImageInfoProvider")
    private val projection = arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE)

    @JvmStatic
    fun queryImageInfo(resolver: ContentResolver, uri: Uri): ImageInfo? {
        if (!UriUtils.isContentUri(uri)) {
            return null
        }

        val cursor: Cursor = resolver.query(uri, projection, null, null) ?: return null

        /**
         * Closed here because the try/finally below has not been entered yet.
         */
        if (!cursor.moveToFirst()) {
            cursor.close()
            return null
        }

        /**
         * Any exception while reading columns is logged and turns into a null result. The finally
         * block closes the cursor on both the success and the failure path.
         */
        try {
            val displayName = CursorUtils.getDisplayName(uri, cursor)
            val size = CursorUtils.getSize(cursor)
            return ImageInfo(uri, displayName, size)
        } catch (e: Exception) {
            log.e("Failed when queried for file with URI: $uri", e)
        } finally {
            cursor.close()
        }
        return null
    }
}
