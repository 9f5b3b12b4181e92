/*
 * Progress dialog that asks its view model for a folder by the id kept in its arguments and closes
 * once a result arrives. The companion's create packs the R.string.cleaning_progress message and
 * the folder id into the arguments, and the startCommand override reads that id back.
 * observeViewModel runs in onCreateView and routes the view model's result flow into handleResult
 * and its access flow into interactorAccessInvoker. On either result a sound plays and the dialog
 * dismisses. An error also shows a snackbar through the updater captured from the activity in
 * onAttach.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog
import ru.pelraro.ui.dialogs.cleanfolder.CleanFolderResult
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

@AndroidEntryPoint
class CleanFolderDialog : Hilt_CleanFolderDialog() {

    private val viewModel: CleanFolderViewModel by viewModels()

    @Inject
    lateinit var soundService: SoundService

    /**
     * Stays null when the host activity is not a SnackBarUpdaterHolder, and then an error
     * dismisses without any snackbar.
     */
    private var snackbarUpdater: SnackbarUpdater? = null

    private fun observeViewModel() {
        collectOnFragmentLifecycle(viewModel.resultState) {
            handleResult(it)
        }
        collectOnFragmentLifecycle(viewModel.accessEvents) {
            interactorAccessInvoker.applyAccessState(it)
        }
    }

    private fun playSound() {
        soundService.play(Sounds.removeSound())
    }

    /**
     * Null is the view model's initial state and falls into the empty else branch, so nothing
     * happens until a real result is set.
     */
    private fun handleResult(result: CleanFolderResult?) {
        when (result) {
            CleanFolderResult.Success -> {
                playSound()
                dismissAllowingStateLoss()
            }

            CleanFolderResult.Error -> {
                playSound()
                dismissAllowingStateLoss()
                // The context check guards requireContext, which throws when the fragment is not
                // attached.
                if (snackbarUpdater != null && context != null) {
                    val params = SnackbarParams()
                    params.setMessage(requireContext().getString(R.string.offline_search_connection_error))
                    params.setDuration(2750)
                    snackbarUpdater?.showSnackbar(params)
                }
            }

            else -> {}
        }
    }

    override fun startCommand() {
        // requireArguments throws if the dialog has no arguments, so instances should come from
        // create. A missing folder key reads as 0.
        viewModel.cleanFolder(requireArguments().getLong(ARG_FOLDER))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        snackbarUpdater = (activity as? SnackBarUpdaterHolder)?.snackbarUpdater
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Subscribes to both flows on every call, which means every time the view is created.
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        private const val ARG_FOLDER = "folder"

        private fun buildArguments(@StringRes title: Int, @StringRes message: Int, folderId: Long): Bundle {
            return BaseCommandCompleteDialog.createArguments(title, message).apply {
                putLong(ARG_FOLDER, folderId)
            }
        }

        @JvmStatic
        fun create(folderId: Long): CleanFolderDialog {
            val dialog = CleanFolderDialog()
            // Passes 0 as the title alongside the progress message, and adds the folder id under
            // ARG_FOLDER for startCommand.
            dialog.arguments = buildArguments(0, R.string.cleaning_progress, folderId)
            return dialog
        }
    }
}
