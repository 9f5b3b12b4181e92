/*
 * Opens or shares attachment files from a fragment through external apps. Methods that take a File
 * turn it into a content URI via MailFileProvider and hand it to their URI-based counterparts. The
 * view and single-share paths go through startSafely, which logs and reports an error when no app
 * can handle the intent or access is denied. Multi-file sharing builds its own chooser intent.
 */
package ru.pelraro.ui.fragments.mailbox.attach

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.ui.attachmentsgallery.AttachIntent
import ru.pelraro.util.log.Logger
import ru.pelraro.util.reporter.AbstractErrorReporter

class FileSharingDelegate(
    private val fragment: Fragment,
    private val logger: Logger
) {

    /**
     * Lazy, so the fragment only has to be attached on first use; requireContext throws otherwise.
     */
    private val appContext by lazy { fragment.requireContext().applicationContext }

    private fun startSafely(intent: Intent?) {
        try {
            // A null intent returns before any activity is started.
            fragment.startActivity(intent ?: return)
        } catch (e: ActivityNotFoundException) {
            logger.e("Handle attach error", e)
            AbstractErrorReporter.obtain(appContext).builder()
                .withTextRes(R.string.application_unavailable_to_open_this_file)
                .report()
        } catch (e: SecurityException) {
            logger.e("Handle attach error", e)
            AbstractErrorReporter.obtain(appContext).builder()
                .withTextRes(R.string.application_unavailable_to_open_this_file)
                .report()
        }
    }

    fun viewFileUri(fileUri: Uri, mimeType: String?) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Lets the receiving app read the content URI without holding a permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(AttachIntent.resolveUri(fileUri, appContext), mimeType)
        }
        startSafely(intent)
    }

    fun viewFile(file: File, mimeType: String?) {
        viewFileUri(MailFileProvider.getUri(appContext, file), mimeType)
    }

    fun shareFiles(files: List<File>) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "*/*"
            val uriList = ArrayList<Uri>()
            for (file in files) {
                uriList.add(MailFileProvider.getUri(appContext, file))
            }
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
        }

        // The chooser is started directly, outside startSafely; an empty list still opens the
        // chooser, with no streams attached.
        fragment.startActivity(Intent.createChooser(intent, ""))
    }

    fun shareFileUri(fileUri: Uri, mimeType: String?) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, AttachIntent.resolveUri(fileUri, appContext))
            type = mimeType
        }
        startSafely(intent)
    }

    fun shareFile(file: File, mimeType: String?) {
        shareFileUri(MailFileProvider.getUri(appContext, file), mimeType)
    }
}
