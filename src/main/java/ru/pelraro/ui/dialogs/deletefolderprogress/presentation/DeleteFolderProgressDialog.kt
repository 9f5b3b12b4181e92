/*
 * Shows a progress dialog while a folder command runs, then closes it and reports the outcome in a
 * snackbar. The folder travels through the arguments bundle, and startCommand hands it to the view
 * model. The view model's resultState flow drives showResult, and its access events go to
 * interactorAccessInvoker. Collection starts in onCreateView. The snackbar updater is taken from
 * the host activity in onAttach, so a host that is not a SnackBarUpdaterHolder gets no snackbar.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation

import android.app.Activity.RESULT_OK
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model.DeleteFolderProgressResult

class DeleteFolderProgressDialog : BaseCommandCompleteDialog() {

    /**
     * Stays null when the host activity is not a SnackBarUpdaterHolder, and showSnackbar then does
     * nothing.
     */
    private var snackbarUpdater: SnackbarUpdater? = null
    private val viewModel by viewModels<DeleteFolderProgressViewModel>()

    private fun observeViewModel() {
        collectOnFragmentLifecycle(viewModel.resultState) { state -> showResult(state) }
        collectOnFragmentLifecycle(viewModel.accessEvents) { interactorAccessInvoker.applyAccessState(it) }
    }

    /**
     * Null is the initial state, before any outcome, so it is ignored. Only Success sends
     * RESULT_OK; the other outcomes just dismiss, and access denied and generic error share one
     * message.
     */
    private fun showResult(result: DeleteFolderProgressResult?) {
        when (result) {
            DeleteFolderProgressResult.Success -> {
                sendResult(RESULT_OK)
                // The state-loss variant lets the dialog close even when the result arrives after
                // the fragment's state was saved.
                dismissAllowingStateLoss()
                showSnackbar(R.string.delete_folder_status_ok)
            }
            DeleteFolderProgressResult.FolderNotExistError -> {
                dismissAllowingStateLoss()
                showSnackbar(R.string.delete_folder_status_not_exist)
            }
            DeleteFolderProgressResult.FolderAccessDeniedError -> {
                dismissAllowingStateLoss()
                showSnackbar(R.string.delete_folder_status_error)
            }
            DeleteFolderProgressResult.Error -> {
                dismissAllowingStateLoss()
                showSnackbar(R.string.delete_folder_status_error)
            }
            null -> Unit
        }
    }

    private fun showSnackbar(messageRes: Int) {
        // The context check guards requireContext, which would throw once the fragment is
        // detached.
        if (snackbarUpdater != null && context != null) {
            val params = SnackbarParams()
                .setMessage(requireContext().getString(messageRes))
                .setDuration(2750)
            snackbarUpdater?.showSnackbar(params)
        }
    }

    override fun startCommand() {
        // A missing argument casts to null, which the view model reports as Error.
        viewModel.deleteFolder(requireArguments().getSerializable(EXTRA_FOLDER) as MailBoxFolder?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        snackbarUpdater = (activity as? SnackBarUpdaterHolder)?.snackbarUpdater
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers the flow collectors each time the view is created, before the base class
        // builds the view.
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {

        private const val EXTRA_FOLDER = "extra_folder"

        @JvmStatic
        fun newInstance(folder: MailBoxFolder): DeleteFolderProgressDialog {
            return DeleteFolderProgressDialog().apply {
                arguments = createArguments(
                    message = R.string.folder_deleting_progress,
                    folder = folder
                )
            }
        }

        /**
         * The title defaults to 0, and newInstance supplies only the message.
         */
        private fun createArguments(@StringRes title: Int = 0, @StringRes message: Int = 0, folder: MailBoxFolder?) =
            BaseCommandCompleteDialog.createArguments(title, message).apply {
                putSerializable(EXTRA_FOLDER, folder)
            }
    }
}
