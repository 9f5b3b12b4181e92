/*
 * Handles saving an attachment through a file browser. Each event from the view model launches a
 * picker intent for the file's name and MIME type under the SAVE_ATTACHMENT request code. The
 * fragment must forward its activity results to handleActivityResult, which hands the returned
 * data to the compat processor. The processor then calls onFolderPicked or onFilePicked on this
 * section, and those send the chosen path or URI back to the view model as a save event.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.FileBrowserViewModel

class FileBrowserSection(
    private val fragment: AbstractWebViewHandlerFragment,
    private val viewModel: FileBrowserViewModel,
) : FileSaver {
    init {
        fragment.collectOnFragmentLifecycle(viewModel.getEventFlow()) { effect ->
            launchSaveIntent(effect.fullFilename, effect.mimeType)
        }
    }

    private fun launchSaveIntent(fullFilename: String, mimeType: String) {
        val compat = FileBrowserIntentProcessorCompat()
        val intent = compat.createIntent(fragment.requireContext(), mimeType, fullFilename)
        fragment.startActivityForRequest(intent, RequestCode.SAVE_ATTACHMENT)
        // The transition is overridden right after the activity starts, so the picker opens with
        // the slide-up animation pair.
        fragment.requireActivity()
            .overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity)
    }

    override fun onFolderPicked(path: String) {
        viewModel.getHandler()(FileBrowserViewModel.Event.SaveAsFileWithPath(path))
    }

    override fun onFilePicked(uri: Uri) {
        viewModel.getHandler()(FileBrowserViewModel.Event.SaveAsFileWithUri(uri))
    }

    fun handleActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // A cancelled pick, any other request code or missing data is ignored, so no save event
        // reaches the view model.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.SAVE_ATTACHMENT && data != null) {
            // The picked destination is reported back through this FileSaver
            FileBrowserIntentProcessorCompat().saveResult(data, this)
        }
    }
}
