/*
 * Shows progress while a view model creates a mail folder, then reports the outcome and closes.
 * startCommand hands the folder from the arguments to the view model. The view model's state
 * stream ends the dialog on SUCCESS or ERROR, and its event stream is passed to showAccessState.
 * Only success sends RESULT_OK back; an error just shows the error report. The argument keys
 * written in createArguments are the ones read back in startCommand, onFolderCreated and
 * showError, so they must stay in step.
 */
package ru.pelraro.ui.dialogs

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter

@AndroidEntryPoint
class CreateFolderProgress : Hilt_CreateFolderProgress() {

    private val viewModel: CreateFolderProgressViewModel by viewModels()

    override fun startCommand() {
        arguments?.also {
            // This is a non-null cast, so arguments without a folder throw here; with no arguments
            // at all, nothing is started.
            val folder = it.getSerializable("folder") as MailBoxFolder
            viewModel.perform(folder)
        }
    }

    fun onFolderCreated() {
        val builder = AppReporter.obtain(context).builder()
            .withTextRes(R.string.add_folder_status_ok)
        // Defaults to false when either the key or the whole bundle is absent.
        val reportAsToast = arguments?.getBoolean("report_as_toast", false) ?: false
        if (reportAsToast) {
            builder.build()
        }
        builder.report()
        sendResult(Activity.RESULT_OK)
    }

    fun cancel() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Collectors are registered before super.onCreate. Only the SUCCESS and ERROR states
        // end in cancel(); other states leave the dialog open.
        collectOnFragmentLifecycle(viewModel.state) { state ->
            when (state) {
                // onFolderCreated runs before cancel, so the report and the result are sent before
                // the dialog is dismissed.
                CreateFolderProgressViewModel.State.SUCCESS -> { onFolderCreated(); cancel() }
                CreateFolderProgressViewModel.State.ERROR -> { showError(); cancel() }
                else -> {
                    // do nothing
                }
            }
        }
        collectOnFragmentLifecycle(viewModel.events) { state ->
            showAccessState(state)
        }
        super.onCreate(savedInstanceState)
    }

    fun showError() {
        val builder = AbstractErrorReporter.obtain(requireContext()).builder()
            .withTextRes(R.string.add_folder_status_error)
        val reportAsToast = arguments?.getBoolean("report_as_toast", false) ?: false
        if (reportAsToast) {
            builder.build()
        }
        builder.report()
    }

    companion object {

        fun createArguments(
            @StringRes title: Int,
            @StringRes message: Int,
            folder: MailBoxFolder,
            showReportAsToast: Boolean
        ): Bundle {
            // Starts from the base bundle holding the title and message, then adds the folder and
            // the toast flag.
            return BaseCommandCompleteDialog.createArguments(title, message).apply {
                putSerializable("folder", folder)
                putBoolean("report_as_toast", showReportAsToast)
            }
        }

        @JvmStatic
        fun createInstance(folder: MailBoxFolder, showReportAsToast: Boolean): BaseCommandCompleteDialog {
            return CreateFolderProgress().apply {
                arguments = createArguments(0, R.string.folder_creating_progress, folder, showReportAsToast)
            }
        }
    }
}
