/*
 * Shows a progress dialog while one filter is deleted, then reports the outcome as a snackbar and
 * closes itself. newInstance packs the account and filter id into the arguments, and initContent
 * reads them and starts DeleteFilterViewModel.performDelete. observeViewModel, called from
 * onCreateView, collects the view model's events on the fragment lifecycle and hands the view
 * model's authConsumer to consumeAuthorization. A success or error event shows its message through
 * the activity's SnackbarUpdater and then dismisses the dialog.
 */
package ru.pelraro.filter.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.auth.consumer.consumeAuthorization
import ru.pelraro.filter.viewmodel.DeleteFilterViewModel
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder

@AndroidEntryPoint
class DeleteFilterProgress : Hilt_DeleteFilterProgress() {

    private val viewModel: DeleteFilterViewModel by viewModels()

    private var snackbarUpdater: SnackbarUpdater? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This stays null when the host activity is not a SnackBarUpdaterHolder. The notify
        // methods then show nothing, but the dialog is still dismissed.
        snackbarUpdater = (activity as? SnackBarUpdaterHolder)?.snackbarUpdater
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    private fun observeViewModel() {
        collectOnFragmentLifecycle(viewModel.getEvents()) {
            when (it) {
                DeleteFilterViewModel.Event.SuccessResult -> notifySuccess()
                DeleteFilterViewModel.Event.ErrorResult -> notifyError()
            }
            // The dialog is dismissed after either event. dismissAllowingStateLoss lets the
            // dismissal go ahead even if the fragment's state has already been saved.
            dismissAllowingStateLoss()
        }
        consumeAuthorization(viewModel.authConsumer)
    }

    private fun notifyError() {
        snackbarUpdater?.showSnackbar(
            SnackbarParams()
                .setMessage(getString(R.string.delete_filter_status_error))
                .setDuration(2750)
        )
    }

    private fun notifySuccess() {
        snackbarUpdater?.showSnackbar(
            SnackbarParams()
                .setMessage(getString(R.string.delete_filter_status_ok))
                .setDuration(2750)
        )
    }

    override fun initContent() {
        // These are the same keys newInstance writes, and the !! throws if either one is missing.
        val account = requireArguments().getString("account")!!
        val filterId = requireArguments().getString("filterId")!!
        viewModel.performDelete(account, filterId)
    }

    companion object {
        fun newInstance(
            account: String,
            filterId: String
        ): DeleteFilterProgress {
            val fragment = DeleteFilterProgress()
            fragment.arguments = BaseCommandCompleteDialog
                .createArguments(
                    0,
                    R.string.filter_deleting_progress
                ).apply {
                    putString("account", account)
                    putString("filterId", filterId)
                }

            return fragment
        }
    }
}
