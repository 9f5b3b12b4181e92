/*
 * Reports whether a URI string points at something readable right now. Content URIs are queried
 * for one column, document_id for document URIs and _id otherwise, and count only if the query
 * returns a row. File URIs count if the path exists. Any other scheme, or none, gives false.
 */
package ru.pelraro.ui.fragments.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import java.io.File

class UriChecker {

    companion object {

        @JvmStatic
        fun isUriAccessible(context: Context, uriString: String): Boolean {
            // Parsing does not validate the string, so a string without a scheme falls through to
            // the else branch.
            val uri = Uri.parse(uriString)
            return checkUri(context, uri)
        }

        private fun hasIdColumn(contentResolver: ContentResolver, uri: Uri) = hasColumn(contentResolver, uri, "_id")

        private fun hasDocumentIdColumn(contentResolver: ContentResolver, uri: Uri) = hasColumn(contentResolver, uri, "document_id")

        private fun checkUri(context: Context, uri: Uri): Boolean = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    hasDocumentIdColumn(context.contentResolver, uri)
                } else {
                    hasIdColumn(context.contentResolver, uri)
                }
            }
            ContentResolver.SCHEME_FILE -> {
                File(uri.path).exists()
            }
            else -> false
        }

        private fun hasColumn(contentResolver: ContentResolver, uri: Uri, columnName: String): Boolean {
            // A missing permission raises SecurityException and gives false; other exceptions are
            // passed on to the caller.
            val cursor: Cursor? = try {
                contentResolver.query(uri, arrayOf(columnName), null, null, null)
            } catch (e: SecurityException) {
                return false
            }
            // A null cursor, an empty result and a denied query all mean not accessible.
            val queryWorksAsExpected = cursor?.moveToFirst() ?: false
            cursor?.close()
            return queryWorksAsExpected
        }

    }

}
