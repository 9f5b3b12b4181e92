package ru.pelraro.logic.share

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the app's own files (attachments, photos, updates) with other apps through content uris.
 * Registered in the manifest under the authority [getAuthority] gives.
 */
class MailFileProvider : FileProvider() {

    companion object {
        private const val AUTHORITY_SUFFIX = ".fileprovider"

        @JvmStatic
        fun getAuthority(context: Context): String = context.packageName + AUTHORITY_SUFFIX

        /** A content uri for [file]; throws IllegalArgumentException for a file outside the shared paths. */
        @JvmStatic
        fun getUri(context: Context, file: File): Uri = getUriForFile(context, getAuthority(context), file)
    }
}
