package ru.pelraro.ui.attachmentsgallery

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import ru.pelraro.logic.share.MailFileProvider

/**
 * Uris handed to other apps in attachment intents: a file uri is turned into the app's file
 * provider content uri (other apps cannot read our files by path); any other uri is passed as is.
 */
object AttachIntent {

    @JvmStatic
    fun resolveUri(uri: Uri, context: Context): Uri {
        val path = uri.path
        return if (ContentResolver.SCHEME_FILE == uri.scheme && path != null) {
            MailFileProvider.getUri(context, File(path))
        } else {
            uri
        }
    }
}
