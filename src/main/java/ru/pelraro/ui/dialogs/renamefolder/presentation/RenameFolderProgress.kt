/*
 * Runs a folder rename from a progress dialog and turns its outcome into a dialog result and a
 * status message. The folder arrives in the "extra_folder" argument that newInstance stores, and
 * startCommand hands it to the view model. The view model's resultState and accessEvents flows are
 * collected in onCreate. Each non-null result goes through dispatchResult, which dismisses the
 * dialog, sends a result code and reports one of the status strings. A missing folder argument is
 * reported through an asserter and then handled like a generic error.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

@AndroidEntryPoint
class RenameFolderProgress : Hilt_RenameFolderProgress() {

    /**
     * Reads the folder back from the arguments and yields null when there are no arguments or no
     * folder under that key.
     */
    private val folderArgument: MailBoxFolder?
        get() = arguments?.getSerializable("extra_folder") as MailBoxFolder?

    override fun startCommand() {
        val folder = folderArgument
        // Without a folder there is nothing to rename, so the failure is reported and the command
        // stops here without calling the view model.
        if (folder == null) {
            reportMissingFolder()
            return
        }
        viewModel.perform(folder)
    }

    private fun reportMissingFolder() {
        val logCollector = Locator.from(context).locate(LogCollector::class.java)
        // Builds an asserter from the config named "RenameNullFolderAsserter", and the report
        // attaches a constant message plus the collected log.
        val asserter = Locator.locate(requireContext(), AsserterConfigFactory::class.java).run {
            AsserterFactory.create(createByName("RenameNullFolderAsserter"))
        }
        asserter.report(
            "On assert handle rename folder",
            RuntimeException("On assert handle rename folder"),
            Descriptions.composite(listOf(Descriptions.constant("Bundle doesn't contain extra_folder"),
                Descriptions.log(logCollector)))
        )
        dismissWithCancel()
        showErrorStatus()
    }

    fun dismissWithError() {
        dismissAllowingStateLoss()
        val intent = Intent()
        // Unlike folderArgument, this cast is non-null, so it throws if the arguments or the
        // folder are missing. From dispatchResult it is reached only after an access-denied
        // result, which requires a folder to have been passed to perform.
        val folder = requireArguments().getSerializable("extra_folder") as MailBoxFolder
        intent.putExtra("extra_folder", folder)
        // 101 tells the caller that access to the folder was denied
        sendResultIntent(101, intent)
        AppReporter.obtain(context)
            .builder()
            .withTextRes(R.string.rename_folder_status_error)
            .buildWithoutText()
            .report()
    }
    private fun dismissWithCancel() {
        dismissAllowingStateLoss()
        // Result code -1 is sent for every outcome except access denied, success included.
        sendResult(-1)
    }
    private fun showErrorStatus() {
        // Skipped when the fragment no longer has a context.
        context?.let {
            AbstractErrorReporter.obtain(it)
                .builder()
                .withTextRes(R.string.rename_folder_status_error)
                .buildWithoutText()
                .report()
        }
    }
    private fun dispatchResult(result: RenameFolderResult) {
        // For example, ErrorFolderNotExist dismisses the dialog, sends -1 and shows the not-exist
        // string, while ErrorFolderAccessDenied sends 101 with the folder and shows the error
        // string.
        when (result) {
            RenameFolderResult.Success -> {
                dismissWithCancel()
                showOkStatus()
            }
            RenameFolderResult.ErrorFolderAccessDenied -> {
                dismissWithError()
            }
            RenameFolderResult.ErrorFolderNotExist -> {
                dismissWithCancel()
                showNotExistStatus()
            }
            RenameFolderResult.Error -> {
                dismissWithCancel()
                showErrorStatus()
            }
        }
    }
    private fun showNotExistStatus() {
        AppReporter.obtain(context).builder()
            .withTextRes(R.string.rename_folder_status_not_exits)
            .buildWithoutText()
            .report()
    }
    private fun showOkStatus() {
        // Unlike the other statuses, this one is reported without calling buildWithoutText.
        AppReporter.obtain(context).builder()
            .withTextRes(R.string.rename_folder_status_ok)
            .report()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The state starts as null, before any rename result exists.
        collectOnFragmentLifecycle(viewModel.resultState) {
            it?.let(::dispatchResult)
        }
        // Access events are shown as they arrive, separately from resultState.
        collectOnFragmentLifecycle(viewModel.accessEvents) {
            showAccessState(it)
        }
        super.onCreate(savedInstanceState)
    }

    private val viewModel by viewModels<RenameFolderViewModel>()

    companion object {
        @JvmStatic
        fun newInstance(folder: MailBoxFolder) = RenameFolderProgress().apply {
            arguments = createArguments(
                0,
                R.string.folder_renaming_progress,
                folder
            )
        }

        private fun createArguments(titleId: Int, progressMessageId: Int, mailBoxFolder: MailBoxFolder): Bundle {
            val arguments = BaseCommandCompleteDialog.createArguments(titleId, progressMessageId)
            arguments.putSerializable("extra_folder", mailBoxFolder)
            return arguments
        }
    }
}
