/*
 * Folder picker dialog that gets its folder list from FoldersDialogViewModel instead of loading
 * folders itself. Collection of the view model's state starts in onCreateView, before the base
 * view is built. From then on each Success replaces the adapter's items, and AccessError finishes
 * the hosting activity. Two paths feed that state: createAdapter requests folders for the account
 * name stored in the arguments, and loadFolders runs the filtered load through the dialog's access
 * invoker. A chosen folder goes back to the caller as a RESULT_OK intent with its id and display
 * name.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter

class FoldersDialog : FolderSelectDialog() {

    private val viewModel by viewModels<FoldersDialogViewModel>()

    private fun showFolders(folders: List<MailBoxFolderEntry>) {
        adapter.setItems(folders)
    }

    private fun closeDialog() {
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observeViewModel() {
        collectOnFragmentLifecycle(viewModel.state) {
            when (it) {
                is FoldersDialogViewModel.State.Success -> showFolders(it.folders)
                is FoldersDialogViewModel.State.AccessError -> closeDialog()
            }
        }
    }

    override fun createAdapter(context: Context): BaseFoldersListAdapter<*, *> {
        @Suppress("UNCHECKED_CAST")
        val adapter = FoldersDialogListAdapter(context, folderIds as List<Long>)
        // With no account argument no account request is made, and only the loadFolders path can
        // fill the list.
        val account = requireArguments().getString("extra_account_name")
        account?.let(viewModel::loadFolders)
        return adapter
    }

    override fun loadFolders() {
        // The dialog's interactor access invoker acts as the invoker; a denied access or unavailable mailbox ends as
        // AccessError and finishes the activity.
        viewModel.loadFilteredFolders(interactorAccessInvoker)
    }

    override fun onFolderSelected(folder: MailBoxFolderEntry) {
        val intent = Intent()
        // The id is stored as a Long extra, so it must be read back as a long under the same key.
        intent.putExtra("folder_id", folder.id.toLong())
        intent.putExtra("folder_name", folder.getName(activity))
        sendResultIntent(Activity.RESULT_OK, intent)
    }

    companion object {

        fun createDialog(
            accountName: String?,
            @StringRes titleResId: Int,
            vararg disabledFolderIds: Long,
        ): FolderSelectDialog {
            val dialog: FolderSelectDialog = FoldersDialog()
            // The base arguments carry the title and the disabled folder ids. The account name is
            // added under the key that createAdapter reads later.
            val arguments = createBasicArguments(titleResId, null, *disabledFolderIds).apply {
                putString("extra_account_name", accountName)
            }
            dialog.arguments = arguments
            return dialog
        }
    }
}
