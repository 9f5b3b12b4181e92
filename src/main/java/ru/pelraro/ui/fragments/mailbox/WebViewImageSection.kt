/*
 * Gives a mail fragment two helpers for image saving: a message telling where a saved file went,
 * and a progress dialog shown during the download. Both messages go through the reporter's
 * persistent error calls.
 */
package ru.pelraro.ui.fragments.mailbox

import android.net.Uri
import com.my.mail.R
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ProgressDialogFragment
import ru.pelraro.utils.UriUtils
import java.io.File

class WebViewImageSection(
    private val fragment: BaseMailFragment,
    private val reporter: MailViewReporter
) {

    fun saveImage(fileUri: Uri) {
        // A content URI has no plain file path, so only a generic success message is shown. A file
        // URI names its parent folder, and a URI with no path shows nothing.
        if (UriUtils.isContentUri(fileUri)) {
            reporter.reportPersistentError(R.string.file_saved_successfully)
        } else {
            val path = fileUri.path ?: return
            val folder = File(path).parent
            reporter.reportPersistentFormattedError(R.string.file_saved_in_folder, folder)
        }
    }

    fun showDownloadProgress() {
        val progressDialogFragment =
            ProgressDialogFragment.newInstance(fragment.resources.getString(R.string.downloading))
        progressDialogFragment.setTargetFragment(fragment, RequestCode.PROGRESS.id())
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost of the dialog not being restored.
        fragment.requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .add(progressDialogFragment, "save_image_progress")
            .commitAllowingStateLoss()
    }
}
