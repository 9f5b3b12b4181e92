package ru.pelraro.ui.attachmentsgallery

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.share.MailFileProvider

/**
 * Intents that hand an attachment file to other apps, for viewing or sharing. A file is passed as
 * the app's file provider content uri (other apps cannot read our files by path), with read access
 * granted.
 */
class AttachIntent @JvmOverloads constructor(
    private val context: Context,
    private val mimeType: String? = null
) {

    fun createViewIntentForFile(file: File): Intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // setDataAndType, because setData and setType each clear the other.
        setDataAndType(MailFileProvider.getUri(context, file), mimeType)
    }

    /**
     * The view intent restricted to the cloud app, so the file opens in its viewer.
     */
    fun createCloudViewIntent(file: File): Intent =
        createViewIntentForFile(file).setPackage(context.getString(R.string.cloud_package_name))

    /**
     * Without a known type the file is shared as any type.
     */
    fun createShareIntentForFile(file: File): Intent = Intent(Intent.ACTION_SEND).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putExtra(Intent.EXTRA_STREAM, MailFileProvider.getUri(context, file))
        type = mimeType ?: "*/*"
    }

    companion object {
        /**
         * A file uri is turned into the app's file provider content uri; any other uri is passed
         * as is.
         */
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
}
